/*
 * Reads the Dart arguments for the my-location layer and builds a MyLocationStyle from them.
 * AMapPlatformView.showLocationBluePoint installs the built style and applies the two public
 * fields, showLocationButton and enableLocation, to the map itself. Each private style field is
 * applied only when present, so absent keys keep MyLocationStyle's defaults.
 */
package com.beltalia.plugins.isg_amap.amap

import com.amap.api.maps.model.MyLocationStyle

internal class ShowLocationBluePointAction(
    private val interval: Long?,
    val showLocationButton: Boolean?,
    val enableLocation: Boolean?,
    private val locationType: Int?,
    private val showPoint: Boolean?,
    private val anchorX: Float?,
    private val anchorY: Float?,
    private val strokeColor: Int?,
    private val radiusFillColor: Int?,
    private val strokeWidth: Float?
) {

    /**
     * Starts from a new MyLocationStyle on each call, so nothing carries over from a style set
     * earlier.
     */
    fun executeLocationStyle(): MyLocationStyle {
        val locationStyle = MyLocationStyle()
        if (this.interval != null) {
            // The interval is a Long, which fromMap widens from Int when the codec sends a small
            // number.
            locationStyle.interval(this.interval)
        }
        if (this.locationType != null) {
            locationStyle.myLocationType(this.locationType)
        }
        if (this.showPoint != null) {
            locationStyle.showMyLocation(this.showPoint)
        }
        // The anchor needs both coordinates. If only anchorX is sent, say 0.5, the anchor keeps
        // its default.
        if (this.anchorX != null && this.anchorY != null) {
            locationStyle.anchor(this.anchorX, this.anchorY)
        }
        if (this.strokeColor != null) {
            locationStyle.strokeColor(this.strokeColor)
        }
        if (this.radiusFillColor != null) {
            locationStyle.radiusFillColor(this.radiusFillColor)
        }
        if (this.strokeWidth != null) {
            locationStyle.strokeWidth(this.strokeWidth)
        }
        return locationStyle
    }

    companion object {
        /**
         * StandardMessageCodec sends whole numbers as Int (Long past 32 bits) and fractions as
         * Double, so numbers are read through Number.
         */
        fun fromMap(map: Map<String, Any?>): ShowLocationBluePointAction {
            // Unlike the other numbers, locationType is cast straight to Int? rather than read
            // through Number.
            return ShowLocationBluePointAction(
                interval = (map["interval"] as Number?)?.toLong(),
                showLocationButton = map["showLocationButton"] as Boolean?,
                enableLocation = map["enableLocation"] as Boolean?,
                locationType = map["locationType"] as Int?,
                showPoint = map["showPoint"] as Boolean?,
                anchorX = (map["anchorX"] as Number?)?.toFloat(),
                anchorY = (map["anchorY"] as Number?)?.toFloat(),
                strokeColor = (map["strokeColor"] as Number?)?.toInt(),
                radiusFillColor = (map["radiusFillColor"] as Number?)?.toInt(),
                strokeWidth = (map["strokeWidth"] as Number?)?.toFloat()
            )
        }
    }
}
