// Stand-in for the web-app host (a host program that can't be had here): starts a web app that
// loads nothing. Its app, root view and web view are one object whose main view is a plain View.
// Loading is reported to the callback: -1 with the web view before startWebApp returns, then 0,
// 3 with the progress, and 1, posted on the main looper.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;

public class SDK {
    public enum IntegratedMode {
        WEBAPP
    }

    public static void initSDK(ICore core) {
    }

    public static void requestAllFeature() {
    }

    public static IApp startWebApp(Activity activity, String appPath, String args, ICallBack callback, Object splash) {
        WebApp app = new WebApp(activity, appPath, args);
        callback.onCallBack(-1, app);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onCallBack(0, null));
        main.postDelayed(() -> callback.onCallBack(3, 100), 100);
        main.postDelayed(() -> callback.onCallBack(1, null), 200);
        return app;
    }

    private static class WebApp implements IApp, IWebAppRootView, IWebview {
        private final Activity activity;
        private final String appPath;
        private final String args;
        private final View mainView;

        WebApp(Activity activity, String appPath, String args) {
            this.activity = activity;
            this.appPath = appPath;
            this.args = args;
            this.mainView = new View(activity);
        }

        @Override
        public IWebAppRootView obtainWebAppRootView() {
            return this;
        }

        @Override
        public String obtainAppPath() {
            return appPath;
        }

        @Override
        public String obtainArgs() {
            return args;
        }

        @Override
        public View obtainMainView() {
            return mainView;
        }

        @Override
        public IWebview obtainWebview() {
            return this;
        }

        @Override
        public IApp obtainApp() {
            return this;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }
}
