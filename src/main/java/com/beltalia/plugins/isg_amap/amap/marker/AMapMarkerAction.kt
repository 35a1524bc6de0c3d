/*
 * Turns marker settings from a string-keyed map into AMap MarkerOptions. fromMap reads and casts
 * each value, and drawMarker then copies every non-null setting onto a new MarkerOptions, so
 * absent settings keep the library defaults. A marker needs both coordinates, and if either is
 * missing drawMarker returns null. Icons are loaded from local file paths: a single icon from
 * iconPath and a frame list from iconPathList.
 */
package com.beltalia.plugins.isg_amap.amap.marker

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.beltalia.plugins.isg_amap.getBitmapFromLocalPath

class AMapMarkerAction(
    private val latitude: Double?,
    private val longitude: Double?,
    private val title: String?,
    private val subtitle: String?,
    private val draggable: Boolean?,
    private val visible: Boolean?,
    private val anchorV: Float?,
    private val anchorU: Float?,
    private val alpha: Float?,
    private val flat: Boolean?,
    private val iconPath: String?,
    private val iconPathList: List<String>?
) {
     fun drawMarker(): MarkerOptions? {
         var markerOptions: MarkerOptions? = null
         // For example, latitude 31.2 with longitude null yields null rather than a marker at some
         // default position.
         if (latitude != null && longitude != null) {
             markerOptions = MarkerOptions()
             markerOptions.position(LatLng(latitude, longitude))
             if (title != null) markerOptions.title(title)
             if (subtitle != null) markerOptions.snippet(subtitle)
             if (draggable != null) markerOptions.draggable(draggable)
             if (visible != null) markerOptions.visible(visible)
             // The anchor is set only when both values are present, horizontal anchorU first.
             if (anchorV != null && anchorU != null) markerOptions.anchor(anchorU, anchorV)
             if (alpha != null) markerOptions.alpha(alpha)
             if (flat != null) markerOptions.setFlat(flat)

             // When getBitmapFromLocalPath returns null, icon is not called and the default icon
             // stays.
             if (iconPath != null) {
                 val icon = getBitmapFromLocalPath(iconPath)
                 if (icon != null) markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
             }

             // A null or empty list skips frame icons entirely.
             if (!iconPathList.isNullOrEmpty()) {
                 val bitmaps = iconPathList.map { path -> getBitmapFromLocalPath(path) }
                 // Frame icons whose descriptor could not be created are skipped
                 val iconDescriptors = bitmaps.mapNotNull { bitmap -> BitmapDescriptorFactory.fromBitmap(bitmap) }
                 // icons is called with a new ArrayList of the descriptors, and only when at least
                 // one descriptor exists.
                 if(iconDescriptors.isNotEmpty()) markerOptions.icons(ArrayList<BitmapDescriptor>().also { it.addAll(iconDescriptors) })
             }
         }
         return markerOptions
     }

    companion object {
        /**
         * Float values arrive as Double, so they are read through Number. The iconPathList cast
         * is unchecked, so its element types are not verified here.
         */
        fun fromMap(map: Map<String, Any?>): AMapMarkerAction {
            // Coordinates must arrive as Double, so an Int such as 30 throws here, unlike the
            // Number-based reads below.
            return AMapMarkerAction(
                map["latitude"] as Double?,
                map["longitude"] as Double?,
                map["title"] as String?,
                map["subtitle"] as String?,
                map["draggable"] as Boolean?,
                map["visible"] as Boolean?,
                (map["anchorV"] as Number?)?.toFloat(),
                (map["anchorU"] as Number?)?.toFloat(),
                (map["alpha"] as Number?)?.toFloat(),
                map["flat"] as Boolean?,
                map["iconPath"] as String?,
                map["iconPathList"] as List<String>?
            )
        }
    }
}
