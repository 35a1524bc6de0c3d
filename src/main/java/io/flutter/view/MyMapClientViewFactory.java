/*
 * Creates a MyMapClientView for each Flutter request of this view type, giving every view the same
 * messenger and saved bundle. Creation arguments are decoded with the standard message codec and
 * passed through as a map.
 */
package io.flutter.view;

import android.content.Context;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MyMapClientViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;
    private final Bundle bundle;

    public MyMapClientViewFactory(BinaryMessenger messenger, Bundle bundle) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.bundle = bundle;
    }

    @Override
    public PlatformView create(Context context, int id, Object o) {
        // This cast expects Flutter to send a map as creation arguments; a null argument passes
        // through as null.
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) o;
        return new MyMapClientView(context, messenger, id, params,bundle);
    }
}
