/*
 * Drives the address picker view. The location device reports the fix set in amap.location, and
 * the view sends each picked point to Dart as a JSON string under sendClient. It marks the point
 * with a draggable marker whose icon is the label drawn by getBitmapView. The tests cover the
 * first fix, a refused send, points picked by click and long click, and the two channel calls that
 * resend the point or locate again.
 */
package io.flutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.jaldevex.asg_app_flutter.Dart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMapClientViewTest {
    private static final String CHANNEL = "com.wiseAsg.io/map_client";
    private Dart dart;
    private MyMapClientView view;
    private AMap map;

    @Before
    public void setUp() {
        // Set before the view starts locating, so the first fix lands on this point.
        System.setProperty("amap.location", "36.0611,103.8343");
        dart = new Dart();
        view = (MyMapClientView) dart.create("com.wiseAsg.io/map_client_view", 2);
        map = ((MapView) view.getView()).getMap();
    }

    /** Waits for the next sendClient and its marker; returns what Dart received. */
    private JSONObject nextSendClient() {
        // Clearing first makes the wait match only a sendClient made after this call, not an
        // earlier one.
        dart.calls.clear();
        Dart.waitFor(() -> dart.last("sendClient") != null);
        // Dart receives the point as a JSON string, which is parsed here to read its fields.
        return JSON.parseObject((String) dart.last("sendClient"));
    }

    /** The address marker, the one draggable marker; the location icon is not draggable. */
    private Marker addressMarker() {
        Marker found = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            // Only the address marker is draggable, which tells it apart from the location icon; a
            // second draggable marker fails the test.
            if (marker.isDraggable()) {
                assertNull("only one address marker", found);
                found = marker;
            }
        }
        return found;
    }

    private Bitmap label(String name) {
        // Renders the label the same way the view does, so a marker icon can be compared with it
        // bitmap to bitmap.
        return BitmapDescriptorFactory.fromView(view.getBitmapView(dart.activity, name)).getBitmap();
    }

    @Test
    public void firstFixSendsTheClientPointAndMarksIt() {
        JSONObject client = nextSendClient();
        assertEquals(36.0611, client.getDoubleValue("latitude"), 0);
        // The name sent for a fix is its coordinate text, and the camera centers on the fix at
        // zoom 11.
        assertEquals("当前经纬度为：36.0611  103.8343", client.getString("name"));
        assertEquals(11, map.getCameraPosition().zoom, 0);
        assertEquals(36.0611, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(36.0611, addressMarker().getPosition().latitude, 0);
        assertTrue(addressMarker().getIcons().get(0).getBitmap().sameAs(label(client.getString("name"))));
    }

    @Test
    public void refusedSendClientMarksTheFailure() {
        // When Dart answers sendClient with an error, the marker shows the failure label instead
        // of the address.
        dart.answerError = true;
        nextSendClient();
        assertTrue(addressMarker().getIcons().get(0).getBitmap().sameAs(label("获取地理位子标记失败")));
    }

    @Test
    public void clickedPointIsPickedSentAndMarked() {
        nextSendClient();
        // A click picks the point, sends it and moves the marker there; a long click does the
        // same.
        view.onMapClick(new LatLng(36.0620, 103.8350));
        assertEquals(36.0620, nextSendClient().getDoubleValue("latitude"), 0);
        assertEquals(36.0620, addressMarker().getPosition().latitude, 0);

        view.onMapLongClick(new LatLng(36.0605, 103.8336));
        assertEquals(103.8336, nextSendClient().getDoubleValue("longitude"), 0);
        assertEquals(36.0605, addressMarker().getPosition().latitude, 0);
    }

    @Test
    public void sendAddressNameResendsAndMapLocationLocatesAgain() {
        nextSendClient();
        view.onMapClick(new LatLng(36.0620, 103.8350));
        nextSendClient();

        // sendAddressName resends the last picked point, which is the clicked one and not the
        // first fix.
        dart.call(CHANNEL, "sendAddressName", null);
        assertEquals(36.0620, nextSendClient().getDoubleValue("latitude"), 0);

        // map_location locates again, so a new device position produces a new send and a
        // recentered camera.
        System.setProperty("amap.location", "36.5,104.0");
        dart.call(CHANNEL, "map_location", null);
        assertEquals(36.5, nextSendClient().getDoubleValue("latitude"), 0);
        assertEquals(36.5, map.getCameraPosition().target.latitude, 1e-4);
    }
}
