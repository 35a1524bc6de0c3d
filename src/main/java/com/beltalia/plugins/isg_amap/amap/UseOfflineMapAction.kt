package com.beltalia.plugins.isg_amap.amap

/**
 * A null enable leaves the use of offline map data untouched.
 */
internal class UseOfflineMapAction(
    val enable: Boolean?
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): UseOfflineMapAction {
            return UseOfflineMapAction(map["enable"] as Boolean?)
        }
    }
}
