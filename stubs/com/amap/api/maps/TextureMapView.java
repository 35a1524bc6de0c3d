// Stand-in for AMap's 3D map view, whose renderer is native code that can't load here: a plain
// View that draws nothing, holds its AMap and keeps its lifecycle state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class TextureMapView extends View {
    private final AMap map = new AMap();
    private String state = "new";

    public TextureMapView(Context context) {
        super(context);
    }

    public AMap getMap() {
        return map;
    }

    /** "new", "created", "resumed", "paused" or "destroyed". */
    public String getState() {
        return state;
    }

    public void onCreate(Bundle savedInstanceState) {
        state = "created";
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onDestroy() {
        state = "destroyed";
        map.clear();
    }
}
