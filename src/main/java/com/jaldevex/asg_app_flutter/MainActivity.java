package com.jaldevex.asg_app_flutter;

import android.os.Bundle;

import com.beltalia.plugins.isg_amap.IsgAmapPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.MyMapClientViewFactory;
import io.flutter.view.MyMapViewFactory;

/**
 * Registers the store map and the address picker as Flutter platform views, and the plugins as
 * Flutter's generated plugin registrant does.
 */
public class MainActivity extends FlutterActivity {
    /**
     * This is null on a fresh start. It is kept only so that configureFlutterEngine, which runs
     * inside super.onCreate, can pass it on.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // configureFlutterEngine runs inside super.onCreate and hands this bundle to the map views.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new IsgAmapPlugin());
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        PlatformViewRegistry registry = flutterEngine.getPlatformViewsController().getRegistry();
        // These view type strings must equal the viewType the Dart AndroidView asks for. A
        // mismatch leaves that view unregistered.
        registry.registerViewFactory("com.wiseAsg.io/map_view", new MyMapViewFactory(messenger, savedInstanceState));
        registry.registerViewFactory("com.wiseAsg.io/map_client_view", new MyMapClientViewFactory(messenger, savedInstanceState));
    }
}
