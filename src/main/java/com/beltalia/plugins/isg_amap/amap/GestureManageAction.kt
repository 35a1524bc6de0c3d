/*
 * Holds the optional gesture switches read from a Dart argument map. A null field means the key
 * was absent, and AMapPlatformView.gestureManage then leaves that gesture unchanged.
 */
package com.beltalia.plugins.isg_amap.amap

internal class GestureManageAction(
    val zoom: Boolean?,
    val scroll: Boolean?,
    val rotate: Boolean?,
    val tilt: Boolean?,
    val all: Boolean?
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): GestureManageAction {
            return GestureManageAction(
                zoom = map["zoom"] as Boolean?,
                scroll = map["scroll"] as Boolean?,
                rotate = map["rotate"] as Boolean?,
                tilt = map["tilt"] as Boolean?,
                all = map["all"] as Boolean?
            )
        }
    }
}
