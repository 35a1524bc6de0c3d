/*
 * Holds optional map-widget settings (zoom control, compass, scale control, logo) that fromMap
 * builds from a string-keyed map.
 */
package com.beltalia.plugins.isg_amap.amap

class WidgetsManageAction (
    val zoomControl: Boolean?,
    val compass: Boolean?,
    val scaleControl: Boolean?,
    val logo: Int?
) {
    companion object {
        /**
         * A missing key gives null, while a value of another type throws ClassCastException.
         */
        fun fromMap(map: Map<String, Any?>): WidgetsManageAction {
            return WidgetsManageAction(
                map["zoomControl"] as Boolean?,
                map["compass"] as Boolean?,
                map["scaleControl"] as Boolean?,
                map["logo"] as Int?
            )
        }
    }
}
