package com.beltalia.plugins.isg_amap.amap

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions

/**
 * A null color or width keeps the PolylineOptions default for that setting.
 */
internal class DrawLineAction(
    private val points: List<LatLng>,
    private val color: Int?,
    private val width: Float?
) {
    /**
     * Returns null under two points, as no line can be drawn.
     */
    fun drawLine(): PolylineOptions? {
        if (points.size < 2) {
            return null
        }
        val polylineOptions = PolylineOptions().addAll(points)
        if (color != null) polylineOptions.color(color)
        if (width != null) polylineOptions.width(width)
        return polylineOptions
    }

    companion object {
        /**
         * A point without latitude or longitude is skipped.
         */
        fun fromMap(map: Map<String, Any?>): DrawLineAction {
            val list = map["list"] as List<Map<String, Any?>>?
            return DrawLineAction(
                list.orEmpty().mapNotNull {
                    val latitude = (it["latitude"] as Number?)?.toDouble()
                    val longitude = (it["longitude"] as Number?)?.toDouble()
                    if (latitude != null && longitude != null) LatLng(latitude, longitude) else null
                },
                (map["color"] as Number?)?.toInt(),
                (map["width"] as Number?)?.toFloat()
            )
        }
    }
}
