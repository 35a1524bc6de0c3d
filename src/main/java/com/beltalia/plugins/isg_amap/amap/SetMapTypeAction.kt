package com.beltalia.plugins.isg_amap.amap

/**
 * A null mapType leaves the map type untouched; the values are AMap's MAP_TYPE_* constants.
 */
internal class SetMapTypeAction(
    val mapType: Int?
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): SetMapTypeAction {
            return SetMapTypeAction((map["mapType"] as Number?)?.toInt())
        }
    }
}
