/*
 * Checks the conversion helpers for the location client: option strings become a location mode and
 * a need-address flag, and a location result becomes the map sent to Dart.
 */
package com.beltalia.plugins.isg_amap.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    @Test
    public void helpersMapTheirInputs() {
        assertEquals(AMapLocationMode.Hight_Accuracy, ExtensionsKt.toLocationMode("Hight_Accuracy"));
        assertEquals(AMapLocationMode.Device_Sensors, ExtensionsKt.toLocationMode("Device_Sensors"));
        // A null mode falls back to Battery_Saving.
        assertEquals(AMapLocationMode.Battery_Saving, ExtensionsKt.toLocationMode(null));
        assertTrue(ExtensionsKt.toLocationNeedAddress("1"));
        // Only the string 1 counts as true; the word true does not.
        assertFalse(ExtensionsKt.toLocationNeedAddress("true"));

        AMapLocation location = new AMapLocation(0, "success");
        location.setLatitude(30.5);
        location.setLongitude(114.3);
        Map<String, Object> map = ExtensionsKt.toMap(location);
        assertEquals(0, map.get("errorCode"));
        assertEquals(30.5, map.get("latitude"));
        assertEquals(114.3, map.get("longitude"));
        // A null location gives an empty map, not null.
        assertTrue(ExtensionsKt.toMap(null).isEmpty());
    }
}
