/*
 * Converts string codes into AMap location options, and turns a location result into a plain map
 * that the Flutter codec can carry.
 */
package com.beltalia.plugins.isg_amap.amap

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption

/**
 * Null, unknown strings and "Battery_Saving" all map to Battery_Saving.
 */
fun toLocationMode(mode: String?): AMapLocationClientOption.AMapLocationMode {
    return when (mode) {
        "Device_Sensors" -> AMapLocationClientOption.AMapLocationMode.Device_Sensors
        "Hight_Accuracy" -> AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        "Battery_Saving" -> AMapLocationClientOption.AMapLocationMode.Battery_Saving
        else -> AMapLocationClientOption.AMapLocationMode.Battery_Saving
    }
}

/**
 * Only the exact string "1" means true; "true", "0" and null all give false.
 */
fun toLocationNeedAddress(needAddress: String?): Boolean {
    return when (needAddress) {
        "1" -> true
        else -> false
    }
}

/**
 * A null location yields an empty map rather than null. Otherwise every listed field is copied as
 * it is, including errorCode and errorInfo.
 */
fun AMapLocation?.toMap(): Map<String, Any?> {
    val location = this ?: return emptyMap()
    return mapOf(
        "errorCode" to location.errorCode,
        "errorInfo" to location.errorInfo,
        "adCode" to location.adCode,
        "cityCode" to location.cityCode,
        "latitude" to location.latitude,
        "longitude" to location.longitude,
        "address" to location.address,
        "province" to location.province,
        "city" to location.city,
        "district" to location.district,
        "country" to location.country,
        "poiName" to location.poiName,
        "street" to location.street,
        "aoiName" to location.aoiName,
        "streetNum" to location.streetNum
    )
}
