/*
 * Turns a Dart argument map into CircleOptions for AMapPlatformView.drawCircle. fromMap reads the
 * raw values, and drawCircle builds the options from them.
 */
package com.beltalia.plugins.isg_amap.amap

import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng

/**
 * Each null field keeps the CircleOptions default for that setting.
 */
internal class DrawCircleAction(
    private val latitude: Double?,
    private val longitude: Double?,
    private val radius: Double?,
    private val strokeColor: Int?,
    private val fillColor: Int?,
    private val strokeWidth: Float?
) {
    /**
     * Returns null when latitude or longitude is missing.
     */
    fun drawCircle(): CircleOptions? {
        if (latitude == null || longitude == null) {
            return null
        }
        // The center is always set, while each style setting below is applied only when it was
        // sent.
        val circleOptions = CircleOptions().center(LatLng(latitude, longitude))
        if (radius != null) circleOptions.radius(radius)
        if (strokeColor != null) circleOptions.strokeColor(strokeColor)
        if (fillColor != null) circleOptions.fillColor(fillColor)
        if (strokeWidth != null) circleOptions.strokeWidth(strokeWidth)
        return circleOptions
    }

    companion object {
        /**
         * Values are read through Number because the codec may deliver a whole number as Int or
         * Long and a fraction as Double. For example, a radius sent as 100 arrives as Int and
         * becomes 100.0.
         */
        fun fromMap(map: Map<String, Any?>): DrawCircleAction {
            return DrawCircleAction(
                (map["latitude"] as Number?)?.toDouble(),
                (map["longitude"] as Number?)?.toDouble(),
                (map["radius"] as Number?)?.toDouble(),
                (map["strokeColor"] as Number?)?.toInt(),
                (map["fillColor"] as Number?)?.toInt(),
                (map["strokeWidth"] as Number?)?.toFloat()
            )
        }
    }
}
