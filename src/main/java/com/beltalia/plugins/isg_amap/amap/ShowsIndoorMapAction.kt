package com.beltalia.plugins.isg_amap.amap

/**
 * A null enable leaves the indoor map untouched.
 */
internal class ShowsIndoorMapAction(
    val enable: Boolean?
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): ShowsIndoorMapAction {
            return ShowsIndoorMapAction(map["enable"] as Boolean?)
        }
    }
}
