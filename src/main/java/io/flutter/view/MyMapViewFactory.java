/*
 * Creates a MyMapView for each embedded map view Flutter requests, handing every instance the same
 * messenger and saved-state bundle given to this factory.
 */
package io.flutter.view;

import android.content.Context;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MyMapViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;
    private final Bundle bundle;

    public MyMapViewFactory(BinaryMessenger messenger, Bundle bundle) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.bundle = bundle;
    }

    /**
     * Casts the creation arguments to a string-keyed map, as decoded by StandardMessageCodec.
     */
    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Map<String, Object> params = (Map<String, Object>) args;
        return new MyMapView(context, messenger, viewId, params, bundle);
    }
}
