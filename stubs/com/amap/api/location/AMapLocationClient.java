// Stand-in for AMap's location SDK (a location device). The device's position is the system
// property "amap.location" ("latitude,longitude"); with none set, it reports error code 12, as a
// device with no fix. Fixes reach the listener on the main looper: one, or one per interval when
// the option is not once.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        String position = System.getProperty("amap.location");
        AMapLocation location;
        if (position == null) {
            location = new AMapLocation(12, "no location fix: set the system property amap.location");
        } else {
            String[] parts = position.split(",");
            location = new AMapLocation(0, "success");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        }
        if (!option.isOnceLocation()) {
            handler.postDelayed(report, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
