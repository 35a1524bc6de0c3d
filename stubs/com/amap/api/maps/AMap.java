// Stand-in for AMap's 3D map, whose renderer is native code that can't load here. It draws
// nothing and keeps what is set on it (camera, markers, circles, lines, settings), so that a run
// can read it back; tapMarker plays a user's tap on a marker.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final String CHINESE = "zh_cn";
    public static final String ENGLISH = "en";
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnMarkerClickListener onMarkerClickListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private String mapLanguage = CHINESE;
    private boolean indoorMap;
    private boolean offlineData;

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(cameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** Adds the markers; with moveToCenter, the camera is fitted to them. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
        }
        if (moveToCenter && !options.isEmpty()) {
            double south = 90, north = -90, west = 180, east = -180;
            for (MarkerOptions option : options) {
                south = Math.min(south, option.getPosition().latitude);
                north = Math.max(north, option.getPosition().latitude);
                west = Math.min(west, option.getPosition().longitude);
                east = Math.max(east, option.getPosition().longitude);
            }
            // the zoom at which the larger span fills one 360-degree world width
            double span = Math.max(north - south, east - west);
            // Takes no account of the view's size on screen, while a real fit does. For example, a
            // span of 0.0008 degrees gives log2(450000), about 18.8, and a single point gives 20.
            float zoom = span == 0 ? MAX_ZOOM : (float) (Math.log(360 / span) / Math.log(2));
            moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng((south + north) / 2, (west + east) / 2), zoom, 0, 0)));
        }
        return added;
    }

    /**
     * Returns every marker added, wherever the camera is, while the real map returns only the
     * markers in the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Returns nothing, while the real addCircle returns the Circle it drew, so a circle here can
     * only be removed through clear.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public List<CircleOptions> getCircles() {
        return circles;
    }

    /**
     * Likewise returns no line object, unlike the real addPolyline.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    /** Removes the markers, circles and lines. */
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** A user's tap on a marker: false when no listener takes it. */
    public boolean tapMarker(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public String getMapLanguage() {
        return mapLanguage;
    }

    public void setMapLanguage(String language) {
        mapLanguage = language;
    }

    public boolean isIndoorMapShown() {
        return indoorMap;
    }

    public void showIndoorMap(boolean enabled) {
        indoorMap = enabled;
    }

    public boolean isOfflineDataLoaded() {
        return offlineData;
    }

    public void setLoadOfflineData(boolean enabled) {
        offlineData = enabled;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
