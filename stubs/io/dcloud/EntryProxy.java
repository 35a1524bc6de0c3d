// Stand-in for the web-app host (a host program that can't be had here): the entry proxy that an
// activity hands its events to. onCreate starts the core; the other events are taken and dropped.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {
    private final ICore.ICoreStatusListener listener;

    private EntryProxy(ICore.ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(listener);
    }

    public ICore.ICoreStatusListener getCoreStatusListener() {
        return listener;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splash) {
        ICore core = new ICore() {
        };
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
    }

    /** Whether the host consumed the event: this host consumes none. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return false;
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
