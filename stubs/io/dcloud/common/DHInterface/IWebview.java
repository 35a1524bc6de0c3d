// Stand-in for the web-app host (a host program that can't be had here): a web app's web view.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {
    IApp obtainApp();

    Activity getActivity();
}
