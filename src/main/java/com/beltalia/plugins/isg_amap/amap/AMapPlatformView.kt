/*
 * Hosts one AMap map inside a Flutter platform view and drives it from Dart over a method channel
 * tied to the view id. Calls arrive in onMethodCall, which picks a private handler by method name.
 * Most handlers turn the argument map into an action object whose fromMap and builder methods
 * produce SDK options or flags, then apply them to the shared AMap instance. Markers added through
 * the channel are also kept in allMarkers, so later calls can find them by the title-and-position
 * id and marker clicks can be reported back to Dart. Dart must forward onResume and onPause so the
 * map view follows the host's lifecycle, and dispose ends it.
 */
package com.beltalia.plugins.isg_amap.amap

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.beltalia.plugins.isg_amap.amap.marker.AMapMarkerAction
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.platform.PlatformView

internal class AMapPlatformView(context: Context, binaryMessenger: BinaryMessenger, viewId: Int) : PlatformView,
    MethodCallHandler {

    /**
     * The texture-based map view is what getView hands to Flutter, and amap is its map controller
     * that every handler acts on.
     */
    private val mapView: TextureMapView = TextureMapView(context)
    private val amap: AMap = mapView.map

    /**
     * The view id in the channel name gives each map instance its own channel, so several maps on
     * screen do not receive each other's calls.
     */
    private val methodChannel = MethodChannel(binaryMessenger, "isg_amap/view/method/$viewId")

    /**
     * Holds only markers added by drawPointMarker and drawPointMarkers. showMarkerInfo and
     * hideMarkerInfo search only this set, so a marker must be added through those handlers to be
     * reachable by id.
     */
    private val allMarkers = HashSet<Marker>()

    init {
        // The map view needs its onCreate call before use; an empty Bundle is passed because there
        // is no saved state.
        mapView.onCreate(Bundle())
        methodChannel.setMethodCallHandler(this)
        // Clicks are sent to Dart as "onMarkerClick" with the map from markerToMap, which includes
        // the same id that showMarkerInfo and hideMarkerInfo expect.
        amap.setOnMarkerClickListener {
            methodChannel.invokeMethod("onMarkerClick", it.markerToMap())
            // Returning true marks the click as handled, so the SDK's default reaction to a marker
            // click does not run.
            return@setOnMarkerClickListener true
        }
    }

    /**
     * Does nothing unless both latitude and longitude are present. Zoom defaults to 12, and tilt
     * and bearing are reset to 0. For example, {latitude: 31.2, longitude: 121.5} moves the camera
     * without animation to that point at zoom 12.
     */
    private fun changeMapCenter(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val latitude = call.argument<Double?>("latitude")
        val longitude = call.argument<Double?>("longitude")
        val zoomLevel = call.argument<Double?>("zoomLevel") ?: 12.0

        if (latitude == null || longitude == null) {
            return
        }

        val position = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(latitude, longitude), zoomLevel.toFloat(), 0.0f, 0.0f))
        amap.moveCamera(position)
    }

    /**
     * zoomIn takes precedence over zoomOut, and zoomLevel is used only when neither is true. With
     * no flags and no level, the map goes to zoom 12; zoomIn and zoomOut step from the current
     * level.
     */
    private fun changeMapZoomLevel(call: MethodCall) {
        if (call.arguments == null) {
            return
        }

        val zoomLevel = call.argument<Double?>("zoomLevel") ?: 12.0
        val zoomIn = call.argument<Boolean?>("zoomIn") ?: false
        val zoomOut = call.argument<Boolean?>("zoomOut") ?: false

        val update: CameraUpdate = if (zoomIn) {
            CameraUpdateFactory.zoomIn()
        } else if (zoomOut) {
            CameraUpdateFactory.zoomOut()
        } else {
            CameraUpdateFactory.zoomTo(zoomLevel.toFloat())
        }
        amap.moveCamera(update)
    }

    private fun drawCircle(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        // The circle is added only when DrawCircleAction yields options, which requires latitude
        // and longitude; the returned Circle is not stored.
        val options = DrawCircleAction.fromMap(call.arguments as Map<String, Any?>).drawCircle()
        if (options != null) {
            amap.addCircle(options)
        }
    }

    private fun drawLine(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        // If fewer than two usable points remain, drawLine yields null and nothing is drawn.
        val options = DrawLineAction.fromMap(call.arguments as Map<String, Any?>).drawLine()
        if (options != null) {
            amap.addPolyline(options)
        }
    }

    /**
     * Adds one marker without clearing existing ones and records it in allMarkers. result is not
     * used here, because onMethodCall sends the answer.
     */
    private fun drawPointMarker(call: MethodCall, result: Result) {
        if (call.arguments == null) {
            return
        }
        val action = AMapMarkerAction.fromMap(call.arguments as Map<String, Any?>)
        val options = action.drawMarker()
        if (options != null) {
            val marker = amap.addMarker(options)
            allMarkers.add(marker)
        }
    }

    /**
     * Replaces everything: the map and allMarkers are cleared first, even when the list turns out
     * null or empty, so an empty list removes all markers. Because AMap.clear empties the whole
     * map, circles and lines drawn earlier are removed too.
     */
    private fun drawPointMarkers(call: MethodCall, result: Result) {
        amap.clear()
        allMarkers.clear()
        val list = call.argument<List<Map<String,Any?>>?>("list")
        if (list.isNullOrEmpty()) {
            return
        }
        val actions = list.map { AMapMarkerAction.fromMap(it) }
        // Actions whose drawMarker returns null are dropped, so only usable entries become
        // markers.
        val options = actions.mapNotNull { it.drawMarker() }
        if (options.isNotEmpty()) {
            val markerOptions = ArrayList<MarkerOptions>()
            markerOptions.addAll(options)
            // The true flag asks the SDK to move the camera so the new markers are in view. The
            // returned markers are recorded for lookup by id.
            val markers = amap.addMarkers(markerOptions, true)
            allMarkers.addAll(markers)
        }
    }

    private fun gestureManage(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        // Each gesture setting changes only when its key is present in the arguments.
        val action = GestureManageAction.fromMap(call.arguments as Map<String, Any?>)
        if (action.zoom != null) {
            amap.uiSettings.setZoomGesturesEnabled(action.zoom)
        }
        if (action.scroll != null) {
            amap.uiSettings.setScrollGesturesEnabled(action.scroll)
        }
        if (action.rotate != null) {
            amap.uiSettings.setRotateGesturesEnabled(action.rotate)
        }
        if (action.tilt != null) {
            amap.uiSettings.setTiltGesturesEnabled(action.tilt)
        }
        // This is applied last, so when it is given it overrides the individual gesture flags set
        // above.
        if (action.all != null) {
            amap.uiSettings.isAllGesturesEnabled = action.all
        }
    }

    // A marker is identified by its title and position
    private fun getMarkerId(marker: Marker?): String {
        // For example, title "Cafe" at 31.2, 121.5 gives "Cafe:(31.2,121.5)", and a null title or
        // position prints as "null". Two markers with the same title and position share an id.
        return "${marker?.title}:(${marker?.position?.latitude},${marker?.position?.longitude})"
    }

    private fun hideMarkerInfo(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val id = call.argument<String?>("id")
        // With duplicate ids, only one matching marker has its info window hidden: the last match
        // in the HashSet's iteration order.
        allMarkers.lastOrNull {
            getMarkerId(it) == id
        }?.hideInfoWindow()
    }

    /**
     * Shapes a marker for Dart. The snippet is sent under the key "subtitle", and the id comes
     * from getMarkerId.
     */
    private fun Marker.markerToMap(): Map<String, Any?> = mapOf(
        "latitude" to position?.latitude,
        "longitude" to position?.longitude,
        "title" to title,
        "subtitle" to snippet,
        "id" to getMarkerId(this)
    )

    private fun showEnglishMap(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val action = ShowEnglishMapAction.fromMap(call.arguments as Map<String, Any?>)
        if (action.enable != null) {
            // true selects English and false selects Chinese.
            amap.setMapLanguage(if (action.enable) AMap.ENGLISH else AMap.CHINESE)
        }
    }

    private fun showIndoorMap(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val action = ShowsIndoorMapAction.fromMap(call.arguments as Map<String, Any?>)
        if (action.enable != null) {
            amap.showIndoorMap(action.enable)
        }
    }

    private fun showLocationBluePoint(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val action = ShowLocationBluePointAction.fromMap(call.arguments as Map<String, Any?>)
        // The style is replaced as a whole on each call, so settings not sent fall back to
        // MyLocationStyle defaults rather than keeping earlier values.
        amap.myLocationStyle = action.executeLocationStyle()
        if (action.showLocationButton != null) {
            amap.uiSettings.isMyLocationButtonEnabled = action.showLocationButton
        }
        // A missing enableLocation counts as false, so a call that omits it turns the location
        // layer off.
        amap.isMyLocationEnabled = action.enableLocation ?: false
    }

    private fun showMarkerInfo(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        // A null id does nothing. Every marker with a matching id shows its info window. With
        // hideOther true, all other markers hide theirs; otherwise they keep their current state.
        val id = call.argument<String?>("id")
        val hideOther = call.argument<Boolean?>("hideOther") ?: false
        if (id != null) {
            allMarkers.forEach {
                if (getMarkerId(it) == id) {
                    it.showInfoWindow()
                } else {
                    if (hideOther) {
                        it.hideInfoWindow()
                    }
                }
            }
        }
    }

    private fun switchMapType(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val action = SetMapTypeAction.fromMap(call.arguments as Map<String, Any?>)
        if (action.mapType != null) {
            amap.mapType = action.mapType
        }
    }

    private fun useOfflineMap(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val action = UseOfflineMapAction.fromMap(call.arguments as Map<String, Any?>)
        if (action.enable != null) {
            amap.setLoadOfflineData(action.enable)
        }
    }

    private fun widgetsManage(call: MethodCall) {
        if (call.arguments == null) {
            return
        }
        val action = WidgetsManageAction.fromMap(call.arguments as Map<String, Any?>)
        // Each widget setting changes only when its key is present. logo is passed through
        // unchanged as the SDK's logo position value.
        if (action.zoomControl != null) {
            amap.uiSettings.isZoomControlsEnabled = action.zoomControl
        }
        if (action.compass != null) {
            amap.uiSettings.isCompassEnabled = action.compass
        }
        if (action.scaleControl != null) {
            amap.uiSettings.isScaleControlsEnabled = action.scaleControl
        }
        if (action.logo != null) {
            amap.uiSettings.logoPosition = action.logo
        }
    }

    override fun dispose() {
        // The handler is detached before the view is destroyed, so no later channel call reaches a
        // destroyed map.
        methodChannel.setMethodCallHandler(null)
        mapView.onDestroy()
    }

    override fun getView(): View {
        return mapView
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // The Dart method names "showsIndoorMap" and "setMapType" differ from the Kotlin function
        // names. Each handled method answers success, others notImplemented.
        when (call.method) {
            "changeMapCenter" -> {
                changeMapCenter(call)
            }
            "changeMapZoomLevel" -> {
                changeMapZoomLevel(call)
            }
            "drawCircle" -> {
                drawCircle(call)
            }
            "drawLine" -> {
                drawLine(call)
            }
            "drawPointMarker" -> {
                drawPointMarker(call, result)
            }
            "drawPointMarkers" -> {
                drawPointMarkers(call, result)
            }
            "gestureManage" -> {
                gestureManage(call)
            }
            "hideMarkerInfo" -> {
                hideMarkerInfo(call)
            }
            "showEnglishMap" -> {
                showEnglishMap(call)
            }
            "showsIndoorMap" -> {
                showIndoorMap(call)
            }
            "showLocationBluePoint" -> {
                showLocationBluePoint(call)
            }
            "showMarkerInfo" -> {
                showMarkerInfo(call)
            }
            "setMapType" -> {
                switchMapType(call)
            }
            "useOfflineMap" -> {
                useOfflineMap(call)
            }
            "widgetsManage" -> {
                widgetsManage(call)
            }
            "onResume" -> {
                // The map view's lifecycle is forwarded only through these two calls, so Dart must
                // send them for the map to resume and pause.
                mapView.onResume()
            }
            "onPause" -> {
                mapView.onPause()
            }
            else -> {
                result.notImplemented()
                return
            }
        }
        // This is reached for every handled name, even when a handler returned early because
        // arguments were missing or unusable, so success does not mean the map changed.
        result.success(null)
    }

    override fun onFlutterViewAttached(flutterView: View) {

    }

    @SuppressLint("NewApi")
    override fun onFlutterViewDetached() {
        super.onFlutterViewDetached()
    }

    @SuppressLint("NewApi")
    override fun onInputConnectionLocked() {
        super.onInputConnectionLocked()
    }

    @SuppressLint("NewApi")
    override fun onInputConnectionUnlocked() {
        super.onInputConnectionUnlocked()
    }
}
