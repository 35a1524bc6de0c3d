/*
 * Builds a fresh AMapPlatformView for each Flutter view request, passing the shared messenger and
 * the view id. Creation args are ignored, and messages use StandardMessageCodec unless another
 * codec is given.
 */
package com.beltalia.plugins.isg_amap.amap

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class AMapPlatformViewFactory(
    private val binaryMessenger: BinaryMessenger,
    codec: MessageCodec<Any?> = StandardMessageCodec()
) : PlatformViewFactory(codec) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return AMapPlatformView(context, binaryMessenger, viewId)
    }
}
