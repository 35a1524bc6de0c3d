// Stand-in for AMap's 3D map (native renderer): camera updates.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Has no newLatLng or newLatLngZoom, both of which the real factory offers.
 */
public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return current -> position;
    }

    public static CameraUpdate zoomTo(float zoom) {
        return current -> new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }

    public static CameraUpdate zoomIn() {
        return current -> new CameraPosition(current.target, current.zoom + 1, current.tilt, current.bearing);
    }

    public static CameraUpdate zoomOut() {
        return current -> new CameraPosition(current.target, current.zoom - 1, current.tilt, current.bearing);
    }
}
