package com.beltalia.plugins.isg_amap

import com.beltalia.plugins.isg_amap.amap.AMapPlatformViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * Registers the map view that Dart creates as an AndroidView of type "isg_amap/view".
 */
class IsgAmapPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Each view answers on the channel "isg_amap/view/method/<id>". The tests call view 7 on
        // "isg_amap/view/method/7".
        binding.platformViewRegistry.registerViewFactory("isg_amap/view", AMapPlatformViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
