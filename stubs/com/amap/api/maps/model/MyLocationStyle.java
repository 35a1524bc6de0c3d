// Stand-in for AMap's 3D map (native renderer): how the user's location is shown, kept as set.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval = 1000;
    private int myLocationType = 4;
    private boolean showMyLocation = true;
    /**
     * anchorU has no getter here, unlike the real getAnchorU; getAnchorV is the only anchor that
     * can be read back.
     */
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth = 1f;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }


    public float getAnchorV() {
        return anchorV;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
