// Stand-in for the web-app host (a host program that can't be had here): a web app's root view.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    View obtainMainView();

    IWebview obtainWebview();
}
