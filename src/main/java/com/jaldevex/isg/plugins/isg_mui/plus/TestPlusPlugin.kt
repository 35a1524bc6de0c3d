/*
 * Gives web pages a close method that finishes the activity hosting the calling web view.
 */
package com.jaldevex.isg.plugins.isg_mui.plus

import io.dcloud.common.DHInterface.IWebview
import io.dcloud.common.DHInterface.StandardFeature

import org.json.JSONArray

class TestPlusPlugin: StandardFeature() {
    fun close(webView: IWebview, array: JSONArray) {
        webView.activity.finish()
    }
}
