// Stand-in for AMap's location SDK (a location device): a fix, or an error code with its text.
// The device has no address lookup, so the address fields are always null.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAdCode() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getAddress() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getPoiName() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAoiName() {
        return null;
    }

    public String getStreetNum() {
        return null;
    }
}
