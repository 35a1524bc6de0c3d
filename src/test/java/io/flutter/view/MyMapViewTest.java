/*
 * Tests MyMapView under Robolectric through the Dart helper. Each test creates the view from the
 * "com.wiseAsg.io/map_view" factory and drives it with method calls on the map_channel and
 * map_shop channels or with its callbacks. It then reads back the map's camera, markers and
 * circle, and the messages the view sent to Dart. The location client takes its position from the
 * system property amap.location, which setUp sets before the view exists, so the first fix is at
 * 36.0611, 103.8343. Markers are found by their coordinates, and their icons are compared pixel
 * for pixel with bitmaps built by the view's own icon methods.
 */
package io.flutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.jaldevex.asg_app_flutter.Dart;

import io.flutter.model.Stores;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMapViewTest {
    /**
     * Two stores near the fix: A is shown with distance 800 and B is hidden with 300, so the
     * circle the tests expect has A's centre and a radius of 800.
     */
    private static final String STORES = "{\"result\":["
            + "{\"storeName\":\"Store A\",\"storeLat\":36.0615,\"storeLng\":103.8347,\"show\":true,\"distance\":\"800\"},"
            + "{\"storeName\":\"Store B\",\"storeLat\":36.0608,\"storeLng\":103.8339,\"show\":false,\"distance\":\"300\"}]}";
    private Dart dart;
    private MyMapView view;
    private AMap map;

    @Before
    public void setUp() {
        // Set before create so that the first location report already carries this position.
        // mapLocationLocatesAgain changes it later.
        System.setProperty("amap.location", "36.0611,103.8343");
        dart = new Dart();
        view = (MyMapView) dart.create("com.wiseAsg.io/map_view", 1);
        // This is the map the view draws on, so the camera, markers and UI settings can be checked
        // on it directly.
        map = ((MapView) view.getView()).getMap();
    }

    /**
     * Waits until a getLocal message has been recorded, which the tests take as the first good fix
     * having arrived.
     */
    private void firstFix() {
        Dart.waitFor(() -> dart.last("getLocal") != null);
    }

    /**
     * Sends a store list over map_shop and returns only the result kind, such as "success".
     */
    private String refresh(String res) {
        return dart.call("com.wiseAsg.io/map_shop", "refresh_map", Map.of("res", res)).kind;
    }

    /**
     * Coordinates are compared exactly, so callers must pass the same literals as in the JSON;
     * gives null when no marker matches.
     */
    private Marker markerAt(double latitude, double longitude) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                return marker;
            }
        }
        return null;
    }

    private static Bitmap icon(Marker marker) {
        return marker.getIcons().get(0).getBitmap();
    }

    /**
     * Parses STORES again on each call, so each icon helper gets a fresh ResultBean for that
     * index.
     */
    private Stores.ResultBean store(int index) {
        return JSON.parseObject(STORES, Stores.class).getResult().get(index);
    }

    /**
     * Builds the expected unselected icon with the view's own method, so the tests check which
     * icon a marker carries rather than how it is drawn.
     */
    private Bitmap normal(int index) {
        return BitmapDescriptorFactory.fromView(view.getBitmapView(dart.activity, store(index))).getBitmap();
    }

    private Bitmap checked(int index) {
        return BitmapDescriptorFactory.fromView(view.getBitmapViewCheck(store(index))).getBitmap();
    }

    /**
     * Reads the private circle field by reflection; the tests take null to mean that no circle is
     * shown.
     */
    private Circle circle() throws ReflectiveOperationException {
        java.lang.reflect.Field field = MyMapView.class.getDeclaredField("circle");
        field.setAccessible(true);
        return (Circle) field.get(view);
    }

    /**
     * onCameraChange is called by hand after the move, so the view reacts to the new zoom.
     */
    private void zoomTo(float zoom) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        view.onCameraChange(map.getCameraPosition());
    }

    @Test
    public void createdForDartSetsUpTheMapAndLocates() {
        assertFalse(map.getUiSettings().isZoomControlsEnabled());
        assertFalse(map.getUiSettings().isCompassEnabled());
        // 15 is the zoom straight after create; after a fix the tests expect 16.
        assertEquals(15, map.getCameraPosition().zoom, 0);

        // Running the main looper delivers the location report that was posted at start, which
        // moves the camera to the fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(36.0611, map.getCameraPosition().target.latitude, 1e-4);
    }

    @Test
    public void firstFixMovesTheCameraAndSendsGetLocal() {
        firstFix();
        JSONObject local = JSON.parseObject((String) dart.last("getLocal"));
        assertEquals(36.0611, local.getDoubleValue("latitude"), 0);
        assertEquals(103.8343, local.getDoubleValue("longitude"), 0);
        assertEquals("当前经纬度为：36.0611  103.8343", local.getString("name"));
        // The fix raises the zoom from 15 to 16.
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals(103.8343, map.getCameraPosition().target.longitude, 1e-4);
    }

    @Test
    public void mapLocationLocatesAgain() {
        firstFix();
        // Clearing the record makes the next wait see only the getLocal from the second fix, not
        // the one still left from the first.
        dart.calls.clear();
        // The location client reads this property on each report, so the next fix lands at 36.5,
        // 104.0.
        System.setProperty("amap.location", "36.5,104.0");
        assertEquals("success", dart.call("com.wiseAsg.io/map_channel", "map_location", null).kind);
        // map_channel answers map_location but not map_zoom.
        assertEquals("notImplemented", dart.call("com.wiseAsg.io/map_channel", "map_zoom", null).kind);
        Dart.waitFor(() -> dart.last("getLocal") != null);
        assertEquals(36.5, JSON.parseObject((String) dart.last("getLocal")).getDoubleValue("latitude"), 0);
        assertEquals(36.5, map.getCameraPosition().target.latitude, 1e-4);
    }

    @Test
    public void refreshMapDrawsOneMarkerPerStoreAndTheShownStoresCircle() throws Exception {
        firstFix();
        assertEquals("success", refresh(STORES));
        assertTrue(icon(markerAt(36.0615, 103.8347)).sameAs(normal(0)));
        assertTrue(icon(markerAt(36.0608, 103.8339)).sameAs(normal(1)));
        assertFalse("labelled with each name", normal(0).sameAs(normal(1)));
        // Radius and centre come from Store A, the store with show true; B's 300 is not drawn.
        assertEquals(800, circle().getRadius(), 0);
        assertEquals(36.0615, circle().getCenter().latitude, 0);
        assertEquals(16, map.getCameraPosition().zoom, 0);

        // A second refresh with the same list must replace the markers rather than add to them,
        // and this time the camera moves to zoom 11 at the fix.
        int markers = map.getMapScreenMarkers().size();
        refresh(STORES);
        assertEquals(markers, map.getMapScreenMarkers().size());
        assertEquals(11, map.getCameraPosition().zoom, 0);
        assertEquals(36.0611, map.getCameraPosition().target.latitude, 1e-4);
    }

    @Test
    public void refreshBeforeTheFirstFixDrawsTheStores() {
        // latlng is static, so it is shared by all MyMapView instances; clearing it gives a view
        // with no fix yet.
        MyMapView.latlng = null;
        refresh(STORES);
        refresh(STORES);
        // With no fix, both refreshes leave the camera at the zoom of 15 that it had at creation.
        assertEquals(15, map.getCameraPosition().zoom, 0);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(36.0611, 103.8343)));
        assertNotNull(markerAt(36.0615, 103.8347));
    }

    @Test
    public void tappedMarkerIsCheckedAndSentWhileThePreviousOneGoesBack() {
        firstFix();
        refresh(STORES);
        Marker a = markerAt(36.0615, 103.8347);
        Marker b = markerAt(36.0608, 103.8339);

        // Called directly, as a tap on the map would call it.
        view.onMarkerClick(a);
        assertTrue(icon(a).sameAs(checked(0)));
        // The tapped store is sent to Dart as JSON under shop_item_list.
        assertEquals("Store A", JSON.parseObject((String) dart.last("shop_item_list")).getString("storeName"));

        view.onMarkerClick(b);
        assertTrue(icon(b).sameAs(checked(1)));
        // Tapping B gives A back its unselected icon, so only one marker is checked at a time.
        assertTrue(icon(a).sameAs(normal(0)));
        assertEquals("Store B", JSON.parseObject((String) dart.last("shop_item_list")).getString("storeName"));
    }

    @Test
    public void circleShowsFromTheZoomOfItsDistanceBand() throws Exception {
        firstFix();
        // Each pair is a distance and the lowest zoom at which its circle shows: 500 needs 14, 501
        // and 1000 need 13, 2000 needs 12, and 2001 needs 8. For example, at 501 the circle is
        // absent at zoom 12 and drawn at 13.
        int[][] bands = {{500, 14}, {501, 13}, {1000, 13}, {2000, 12}, {2001, 8}};
        for (int[] band : bands) {
            refresh("{\"result\":[{\"storeName\":\"S\",\"storeLat\":36.0615,\"storeLng\":103.8347,\"show\":true,\"distance\":\"" + band[0] + "\"}]}");
            // Checks both sides of each edge: one step below the band's zoom must hide the circle,
            // and the band's zoom must show it.
            zoomTo(band[1] - 1);
            assertNull("distance " + band[0], circle());
            zoomTo(band[1]);
            assertNotNull("distance " + band[0], circle());
        }
    }

    @Test
    public void checkPerssionAnswersWithTheFailedCheck() {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        // With all three permissions granted and high-accuracy location mode on, the check returns
        // the normal message with no code.
        shadowOf(app).grantPermissions(permissions);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertEquals("{\"msg\":\"Android获取正常\"}", dart.call("com.wiseAsg.io/map_channel", "checkPerssion", null).value);

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        // Location mode off gives code -1.
        assertEquals("{\"code\":\"-1\",\"msg\":\"定位按钮未打开\"}", dart.call("com.wiseAsg.io/map_channel", "checkPerssion", null).value);

        // The mode is still off here, yet the answer is -2, so a missing permission is reported
        // before the mode. map_shop answers checkPerssion as well.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("{\"code\":\"-2\",\"msg\":\"定位权限没有打开\"}", dart.call("com.wiseAsg.io/map_shop", "checkPerssion", null).value);
    }

    @Test
    public void onlyTheFirstGoodFixAfterAResetCounts() {
        // Error code 12 is what the location client reports when it has no fix; such a report must
        // leave the camera at 15.
        AMapLocation failed = new AMapLocation(12, "no fix");
        view.onLocationChanged(failed);
        assertEquals(15, map.getCameraPosition().zoom, 0);

        firstFix();
        // Once the first good fix has arrived, a later good fix at 37, 105 must neither move the
        // camera nor send anything to Dart.
        dart.calls.clear();
        AMapLocation later = new AMapLocation(0, "success");
        later.setLatitude(37);
        later.setLongitude(105);
        view.onLocationChanged(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(36.0611, map.getCameraPosition().target.latitude, 1e-4);
        assertTrue(dart.calls.isEmpty());
    }
}
