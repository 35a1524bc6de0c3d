/*
 * Hosts a DCloud web app inside a plain Android activity. onCreate reads four string extras from
 * the launching intent, builds an EntryProxy around a FrameLayout and sets that layout as the
 * content view. Once the core is ready, the listener initialises the SDK; when initialisation
 * ends, it starts "/apps/UBaby" with the extras packed into a JSON string. The web app's main view
 * is added hidden, a progress dialog tracks loading, and the view is shown when loading finishes.
 * Lifecycle, key, menu and activity-result callbacks are forwarded to the proxy, which onCreate
 * must have set first.
 */
package com.jaldevex.isg.plugins.isg_mui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import io.dcloud.EntryProxy
import io.dcloud.common.DHInterface.IApp
import io.dcloud.common.DHInterface.ICore
import io.dcloud.common.DHInterface.ISysEventListener
import io.dcloud.common.DHInterface.IWebview
import io.dcloud.feature.internal.sdk.SDK

import org.json.JSONException
import org.json.JSONObject

class UBabyActivity : Activity() {
    /**
     * Set once in onCreate; most callbacks dereference it with !!, so they throw if
     * EntryProxy.init returned null.
     */
    var mEntryProxy: EntryProxy? = null
    /**
     * Filled from intent extras in onCreate and read later by WebappModeListener.onCoreInitEnd; an
     * extra missing from the intent leaves its field null.
     */
    var userName: String? = null
    var serverUrl: String? = null
    var brandId: String? = null
    var ossUrl: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mEntryProxy!!.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, arrayOf(
            requestCode,
            resultCode,
            data
        ))
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            // Reads the orientation from the activity's current resources, not from newConfig; any
            // exception from the proxy or from super is caught and only printed.
            val orientation = resources.configuration.orientation
            if (mEntryProxy != null) {
                mEntryProxy!!.onConfigurationChanged(this, orientation)
            }
            super.onConfigurationChanged(newConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 接受参数写法如下（注意参数的具体key要与传参时设置的key保持一致）：
        userName = intent.getStringExtra("userName")
        serverUrl = intent.getStringExtra("serverUrl")
        brandId = intent.getStringExtra("brandId")
        ossUrl = intent.getStringExtra("ossUrl")

        // try to remove application title
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Builds the proxy and layout only while no proxy exists yet.
        if (mEntryProxy == null) {
            val layout = FrameLayout(this)
            // The listener gets the same layout that becomes the content view, so views it adds
            // later appear on screen.
            mEntryProxy = EntryProxy.init(this, WebappModeListener(this, layout))
            if (mEntryProxy != null) mEntryProxy!!.onCreate(
                this,
                savedInstanceState,
                SDK.IntegratedMode.WEBAPP,
                null
            )
            setContentView(layout)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return mEntryProxy!!.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The proxy is stopped after the platform's own onDestroy has run.
        mEntryProxy!!.onStop(this)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val isExecute = mEntryProxy!!.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, arrayOf(keyCode, event))
        // Falls back to default key handling only when the proxy reports the event as not handled;
        // otherwise returns true.
        return if (!isExecute) super.onKeyDown(keyCode, event) else isExecute
    }


    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        val isExecute = mEntryProxy!!.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, arrayOf(keyCode, event))
        return if (!isExecute) super.onKeyLongPress(keyCode, event) else isExecute
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val isExecute = mEntryProxy!!.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, arrayOf(keyCode, event))
        return if (!isExecute) super.onKeyUp(keyCode, event) else isExecute
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        mEntryProxy!!.onPause(this)
    }


    override fun onResume() {
        super.onResume()
        mEntryProxy!!.onResume(this)
    }

    /**
     * Declared inner so onCoreInitEnd can read the activity's intent fields when building the
     * launch arguments.
     */
    inner class WebappModeListener(var activity: Activity, var rootView: ViewGroup) : ICore.ICoreStatusListener {
        var pd: ProgressDialog? = null
        var uBaby: IApp? = null

        override fun onCoreInitEnd(coreHandler: ICore) {
            var data = JSONObject()
            try {
                data.accumulate("UseNo", userName)
                data.accumulate("ServerUrl", serverUrl)
                data.accumulate("BrandId", brandId)
                data.accumulate("OssUrl", ossUrl)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The serialized JSON object is passed to the web app as its launch argument string.
            var arg = data.toString()
            // The callback reacts to four codes (-1, 0, 3, 1), ignores any other code, and returns
            // null in every case.
            uBaby = SDK.startWebApp(activity, "/apps/UBaby", arg, { what, extra ->
                when (what) {
                    // web view created: attach its main view hidden
                    -1 -> {
                        var webview = extra as IWebview
                        var mainView: View = webview.obtainApp().obtainWebAppRootView().obtainMainView()
                        mainView.visibility = View.INVISIBLE
                        // Index 0 puts the main view beneath any other children of the root
                        // layout.
                        rootView.addView(mainView, 0)
                    }
                    // loading started
                    0 -> {
                        pd = ProgressDialog.show(activity, "加载中", "0/100")
                    }
                    // loading progress
                    3 -> {
                        if (pd != null) {
                            // The message mirrors the progress value, e.g. an extra of 40 shows
                            // "40/100".
                            pd!!.setMessage("" + extra + "/100")
                        }
                    }
                    // loading finished: show the main view
                    1 -> {
                        if (pd != null) {
                            pd!!.dismiss()
                            pd = null
                        }
                        // uBaby comes from startWebApp's return value, so this branch relies on
                        // that call having returned before loading finishes.
                        uBaby!!.obtainWebAppRootView().obtainMainView().visibility = View.VISIBLE
                    }
                }
                null
            }, null)
        }

        override fun onCoreReady(coreHandler: ICore) {
            // initSDK runs before requestAllFeature.
            SDK.initSDK(coreHandler)
            SDK.requestAllFeature()
        }

        override fun onCoreStop(): Boolean {
            Log.e("WebApp", "onCoreStop============")
            return false
        }
    }
}
