// Stand-in for AMap's 3D map (native renderer): a change of the camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition position);
}
