package com.beltalia.plugins.isg_amap.amap

/**
 * A null enable leaves the map language untouched: English when true, Chinese when false.
 */
internal class ShowEnglishMapAction(
    val enable: Boolean?
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): ShowEnglishMapAction {
            return ShowEnglishMapAction(map["enable"] as Boolean?)
        }
    }
}
