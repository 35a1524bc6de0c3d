/*
 * Starts MainActivity and checks that the three view types it registers create their views, and
 * that the store map channel and the isg view's method channel both answer.
 */
package com.jaldevex.asg_app_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps2d.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersTheThreeViewTypesAndTheirViewsAnswer() {
        Dart dart = new Dart();
        // The two store views are 2D map views, while the isg view is a TextureMapView.
        assertTrue(dart.create("com.wiseAsg.io/map_view", 1).getView() instanceof MapView);
        assertTrue(dart.create("com.wiseAsg.io/map_client_view", 2).getView() instanceof MapView);
        assertTrue(dart.create("isg_amap/view", 3).getView() instanceof TextureMapView);

        // checkPerssion, spelled as the channel expects, succeeds; an unknown method on view 3's
        // channel answers notImplemented.
        assertEquals("success", dart.call("com.wiseAsg.io/map_channel", "checkPerssion", null).kind);
        assertEquals("notImplemented", dart.call("isg_amap/view/method/3", "unknown", null).kind);
    }
}
