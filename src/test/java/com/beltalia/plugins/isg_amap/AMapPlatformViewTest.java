/*
 * Drives the isg_amap map view through its method channel the way Dart would, then checks the
 * resulting state of the map. Each test creates view 7 through the Dart helper and sends calls
 * whose arguments are string-keyed maps. It then reads markers, camera, UI settings, location
 * style, shapes and lifecycle state back from the view's AMap. Together the tests pin down which
 * arguments are optional, what a missing argument keeps or resets, and which flag wins when
 * several are set in one call.
 */
package com.beltalia.plugins.isg_amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.jaldevex.asg_app_flutter.Dart;

import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapPlatformViewTest {
    /**
     * The channel name ends with the view id, so it must match the 7 passed to create in setUp.
     */
    private static final String CHANNEL = "isg_amap/view/method/7";
    private Dart dart;
    private PlatformView view;
    private AMap map;

    @Before
    public void setUp() {
        dart = new Dart();
        view = dart.create("isg_amap/view", 7);
        // The view created for this type is a TextureMapView, and every assertion reads the AMap
        // it holds.
        map = ((TextureMapView) view.getView()).getMap();
    }

    /**
     * Turns alternating key and value arguments into the map Dart would send and returns the reply
     * kind, such as success or notImplemented; an odd count of arguments fails on the missing
     * value.
     */
    private String call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return dart.call(CHANNEL, method, arguments).kind;
    }

    /**
     * Copies into a HashMap because Map.of is immutable, and the tests add subtitle, icon and
     * other keys to the result.
     */
    private static Map<String, Object> point(String title, double latitude, double longitude) {
        return new HashMap<>(Map.of("title", title, "latitude", latitude, "longitude", longitude));
    }

    /**
     * Fails unless the map holds exactly one marker, so each test using it also proves that one
     * call adds one marker.
     */
    private MarkerOptions onlyMarker() {
        assertEquals(1, map.getMapScreenMarkers().size());
        return map.getMapScreenMarkers().get(0).getOptions();
    }

    @Test
    public void changeMapCenterMovesTheCameraUnlessACoordinateIsMissing() {
        // A full call reports success and sets the target and zoom as given.
        assertEquals("success", call("changeMapCenter", "latitude", 30.5, "longitude", 114.3, "zoomLevel", 15.0));
        CameraPosition camera = map.getCameraPosition();
        assertEquals(30.5, camera.target.latitude, 0);
        assertEquals(15, camera.zoom, 0);

        // Without zoomLevel the camera falls back to zoom 12, with no tilt or bearing.
        call("changeMapCenter", "latitude", 31.0, "longitude", 121.0);
        assertEquals(12, map.getCameraPosition().zoom, 0);
        assertEquals(0, map.getCameraPosition().tilt, 0);
        assertEquals(0, map.getCameraPosition().bearing, 0);

        // With longitude missing the camera does not move; it stays at latitude 31.0 from the
        // previous call.
        call("changeMapCenter", "latitude", 40.0);
        assertEquals(31.0, map.getCameraPosition().target.latitude, 0);
    }

    @Test
    public void changeMapZoomLevelPrefersZoomInThenZoomOut() {
        call("changeMapZoomLevel", "zoomLevel", 10.0);
        assertEquals(10, map.getCameraPosition().zoom, 0);
        // zoomIn outranks both zoomOut and an explicit level, so the zoom goes from 10 to 11, not
        // to 5 and not to 9.
        call("changeMapZoomLevel", "zoomIn", true, "zoomOut", true, "zoomLevel", 5.0);
        assertEquals(11, map.getCameraPosition().zoom, 0);
        // zoomOut outranks the level too, taking the zoom from 11 back to 10.
        call("changeMapZoomLevel", "zoomOut", true, "zoomLevel", 5.0);
        assertEquals(10, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void drawPointMarkerAddsOneMarkerWithItsIconFile() throws Exception {
        // Writes a 2 by 2 all red PNG so the icon can be checked by one pixel after the view
        // decodes it from its path.
        File file = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> marker = point("Shop", 30.5, 114.3);
        // Anchors and alpha arrive as doubles and are expected on the options as the nearest
        // floats.
        marker.putAll(Map.of("subtitle", "open", "anchorU", 0.2, "anchorV", 0.9, "alpha", 0.5, "iconPath", file.getPath()));
        dart.call(CHANNEL, "drawPointMarker", marker);

        MarkerOptions options = onlyMarker();
        assertEquals("Shop", options.getTitle());
        assertEquals("open", options.getSnippet());
        assertEquals(0.2f, options.getAnchorU(), 0);
        assertEquals(0.9f, options.getAnchorV(), 0);
        assertEquals(0.5f, options.getAlpha(), 0);
        assertEquals(Color.RED, options.getIcon().getBitmap().getPixel(1, 1));
    }

    @Test
    public void drawPointMarkerWithAPathThatIsNoImageKeepsTheDefaultIcon() throws Exception {
        // The temp file is created empty, so decoding it yields no bitmap and the marker gets no
        // icon of its own.
        File file = File.createTempFile("icon", ".png");
        Map<String, Object> marker = point("Shop", 30.5, 114.3);
        marker.put("iconPath", file.getPath());
        dart.call(CHANNEL, "drawPointMarker", marker);
        assertNull(onlyMarker().getIcon());
    }

    @Test
    public void drawPointMarkersReplacesTheMarkersAndFitsTheCamera() {
        // This earlier marker must be gone after drawPointMarkers, leaving only A and B.
        dart.call(CHANNEL, "drawPointMarker", point("Old", 10.0, 10.0));
        dart.call(CHANNEL, "drawPointMarkers", Map.of("list", List.of(point("A", 30.0, 114.0), point("B", 31.0, 115.0))));
        assertEquals(2, map.getMapScreenMarkers().size());
        // The camera is fitted to both points, which centers it on their midpoint: 30.5 lies
        // between 30.0 and 31.0, and 114.5 lies between 114.0 and 115.0.
        assertEquals(30.5, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.5, map.getCameraPosition().target.longitude, 1e-9);

        // An empty list still clears the markers.
        dart.call(CHANNEL, "drawPointMarkers", Map.of("list", List.of()));
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void markerInfoIsShownAndHiddenById() {
        dart.call(CHANNEL, "drawPointMarkers", Map.of("list", List.of(point("A", 30.0, 114.0), point("B", 31.0, 115.0))));
        // Markers come back in the order of the list.
        Marker a = map.getMapScreenMarkers().get(0);
        Marker b = map.getMapScreenMarkers().get(1);

        // A marker id is its title followed by its latitude and longitude in parentheses, written
        // as the doubles print.
        call("showMarkerInfo", "id", "A:(30.0,114.0)");
        // Without hideOther, showing B leaves A's info window open.
        call("showMarkerInfo", "id", "B:(31.0,115.0)");
        assertTrue(a.isInfoWindowShown());
        assertTrue(b.isInfoWindowShown());

        // With hideOther, showing A closes every other window.
        call("showMarkerInfo", "id", "A:(30.0,114.0)", "hideOther", true);
        assertTrue(a.isInfoWindowShown());
        assertFalse(b.isInfoWindowShown());

        call("hideMarkerInfo", "id", "A:(30.0,114.0)");
        assertFalse(a.isInfoWindowShown());
    }

    @Test
    public void markerTapIsSentToDart() {
        Map<String, Object> marker = point("Shop", 30.5, 114.3);
        marker.put("subtitle", "open");
        dart.call(CHANNEL, "drawPointMarker", marker);

        // tapMarker returning true means the click listener consumed the tap.
        assertTrue(map.tapMarker(map.getMapScreenMarkers().get(0)));
        Map<?, ?> sent = (Map<?, ?>) dart.last("onMarkerClick");
        // The tap sends position, title, subtitle and an id in the same title:(latitude,longitude)
        // form that showMarkerInfo takes.
        assertEquals(Map.of("latitude", 30.5, "longitude", 114.3, "title", "Shop", "subtitle", "open",
                "id", "Shop:(30.5,114.3)"), sent);
    }

    @Test
    public void gesturesAndWidgetsTakeOnlyTheGivenFlags() {
        UiSettings ui = map.getUiSettings();
        // Only the named gestures change; scrolling keeps its default of enabled.
        call("gestureManage", "zoom", false, "rotate", false);
        assertFalse(ui.isZoomGesturesEnabled());
        assertFalse(ui.isRotateGesturesEnabled());
        assertTrue(ui.isScrollGesturesEnabled());

        // all overrides the single flag given in the same call, so zoom ends up enabled.
        call("gestureManage", "zoom", false, "all", true);
        assertTrue(ui.isAllGesturesEnabled());

        // The logo value is passed through as a position, and the zoom controls keep their default
        // of enabled.
        call("widgetsManage", "compass", true, "logo", 2);
        assertTrue(ui.isCompassEnabled());
        assertEquals(2, ui.getLogoPosition());
        assertTrue(ui.isZoomControlsEnabled());
        // A later call leaves the compass as the earlier call set it.
        call("widgetsManage", "zoomControl", false, "scaleControl", true);
        assertFalse(ui.isZoomControlsEnabled());
        assertTrue(ui.isScaleControlsEnabled());
        assertTrue(ui.isCompassEnabled());
    }

    @Test
    public void showLocationBluePointReplacesTheStyle() {
        // strokeColor is passed as a long because a value with its top byte set does not fit a
        // positive int; the assertion expects the same 32 bits back as an int. The fill color fits
        // an int directly.
        call("showLocationBluePoint", "interval", 2000, "showLocationButton", true, "enableLocation", true,
                "locationType", 1, "showPoint", false, "anchorX", 0.5, "anchorY", 0.7,
                "strokeColor", 0xFF2196F3L, "radiusFillColor", 0x332196F3, "strokeWidth", 2.0);
        MyLocationStyle style = map.getMyLocationStyle();
        assertEquals(2000, style.getInterval());
        assertEquals(1, style.getMyLocationType());
        // With showPoint false, the location point is not drawn.
        assertFalse(style.isMyLocationShowing());
        assertEquals(0.7f, style.getAnchorV(), 0);
        assertEquals(0xFF2196F3, style.getStrokeColor());
        assertEquals(0x332196F3, style.getRadiusFillColor());
        assertEquals(2f, style.getStrokeWidth(), 0);
        assertTrue(map.getUiSettings().isMyLocationButtonEnabled());
        assertTrue(map.isMyLocationEnabled());

        // A second call replaces the whole style instead of merging into it: the unset stroke
        // color drops to 0, and the absent enableLocation turns location off.
        call("showLocationBluePoint", "strokeWidth", 3.0);
        assertEquals(0, map.getMyLocationStyle().getStrokeColor());
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void shapesAndMapSettingsAreApplied() {
        call("drawCircle", "latitude", 30.5, "longitude", 114.3, "radius", 500.0, "strokeColor", 0xFF0000FFL,
                "fillColor", 0x220000FF, "strokeWidth", 3.0);
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);
        assertEquals(0xFF0000FF, map.getCircles().get(0).getStrokeColor());
        assertEquals(30.5, map.getCircles().get(0).getCenter().latitude, 0);
        // Without a center no circle is drawn, so the count stays at 1.
        call("drawCircle", "radius", 500.0);
        assertEquals(1, map.getCircles().size());

        call("drawLine", "list", List.of(Map.of("latitude", 30.0, "longitude", 114.0),
                Map.of("latitude", 31.0, "longitude", 115.0)), "color", 0xFFFF0000L, "width", 4.0);
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(0xFFFF0000, map.getPolylines().get(0).getColor());
        assertEquals(4f, map.getPolylines().get(0).getWidth(), 0);
        // A single point makes no line, so only the first polyline exists.
        call("drawLine", "list", List.of(Map.of("latitude", 30.0, "longitude", 114.0)));
        assertEquals(1, map.getPolylines().size());

        call("showEnglishMap", "enable", true);
        assertEquals(AMap.ENGLISH, map.getMapLanguage());
        // Turning English off switches the map back to Chinese rather than leaving the language
        // unchanged.
        call("showEnglishMap", "enable", false);
        assertEquals(AMap.CHINESE, map.getMapLanguage());
        call("showsIndoorMap", "enable", true);
        assertTrue(map.isIndoorMapShown());
        call("setMapType", "mapType", AMap.MAP_TYPE_SATELLITE);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        // With no mapType argument the current type is kept.
        call("setMapType");
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        call("useOfflineMap", "enable", true);
        assertTrue(map.isOfflineDataLoaded());
    }

    @Test
    public void lifecycleReachesTheMapViewAndOtherMethodsAreNotImplemented() {
        // Lifecycle methods are forwarded to the TextureMapView, whose state string records the
        // last one.
        TextureMapView mapView = (TextureMapView) view.getView();
        call("onResume");
        assertEquals("resumed", mapView.getState());
        call("onPause");
        assertEquals("paused", mapView.getState());
        // A method with no handler answers notImplemented rather than an error.
        assertEquals("notImplemented", call("drawPolygon"));

        // Disposing destroys the map view; afterwards onResume answers notImplemented and the view
        // stays destroyed.
        view.dispose();
        assertEquals("destroyed", mapView.getState());
        assertEquals("notImplemented", call("onResume"));
        assertEquals("destroyed", mapView.getState());
    }
}
