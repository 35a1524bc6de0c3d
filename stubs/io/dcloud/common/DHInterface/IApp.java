// Stand-in for the web-app host (a host program that can't be had here): a started web app.
package io.dcloud.common.DHInterface;

public interface IApp {
    IWebAppRootView obtainWebAppRootView();

    /** The path that the app was started with. */
    String obtainAppPath();

    /** The argument string that the app was started with. */
    String obtainArgs();
}
