/*
 * Starts UBabyActivity with four intent extras and checks the web app it hosts: the app's path,
 * the arguments it receives, the loading dialog shown until the page has loaded, and how the back
 * key and the plugin's close end the activity. setUp reaches the hosted app through the entry
 * proxy's core status listener, which it casts to WebappModeListener.
 */
package com.jaldevex.isg.plugins.isg_mui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.jaldevex.isg.plugins.isg_mui.plus.TestPlusPlugin;

import io.dcloud.common.DHInterface.IApp;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UBabyActivityTest {
    private UBabyActivity activity;
    private IApp app;

    @Before
    public void setUp() {
        // Each extra reappears in the app arguments under another key: userName as UseNo,
        // serverUrl as ServerUrl, brandId as BrandId and ossUrl as OssUrl.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UBabyActivity.class)
                .putExtra("userName", "U001").putExtra("serverUrl", "http://localhost:8080")
                .putExtra("brandId", "7").putExtra("ossUrl", "http://localhost:9000");
        activity = Robolectric.buildActivity(UBabyActivity.class, intent).setup().get();
        app = ((UBabyActivity.WebappModeListener) activity.getMEntryProxy().getCoreStatusListener()).getUBaby();
    }

    @Test
    public void webAppStartsWithTheExtrasAndShowsWhenLoaded() throws Exception {
        assertEquals("/apps/UBaby", app.obtainAppPath());
        JSONObject args = new JSONObject(app.obtainArgs());
        assertEquals("U001", args.getString("UseNo"));
        assertEquals("http://localhost:8080", args.getString("ServerUrl"));
        assertEquals("7", args.getString("BrandId"));
        assertEquals("http://localhost:9000", args.getString("OssUrl"));

        // Until loading finishes, the main view is invisible and a progress dialog shows 0/100.
        View mainView = app.obtainWebAppRootView().obtainMainView();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, mainView.getVisibility());
        assertEquals("加载中", shadowOf(dialog).getTitle().toString());
        assertEquals("0/100", shadowOf(dialog).getMessage().toString());

        // Each 100 ms on the main looper moves loading on: first the progress reaches 100/100,
        // then the dialog closes and the main view becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("100/100", shadowOf(dialog).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, mainView.getVisibility());
    }

    @Test
    public void keyTheHostDoesNotConsumeFallsBackToTheActivity() {
        // The back press is sent as both down and up; the host does not consume it, so the
        // activity's own handling finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFinishesTheActivityOfTheWebView() {
        // close receives the web app's webview and empty arguments, and it finishes the activity
        // that hosts that webview.
        new TestPlusPlugin().close(app.obtainWebAppRootView().obtainWebview(), new JSONArray());
        assertTrue(activity.isFinishing());
    }
}
