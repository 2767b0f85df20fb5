// Stands in for AMap's location result: a fix from LocationManager, its address parts from
// Android's Geocoder when the option asks for them ("" when none), and an error code (0 = fix).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

public class AMapLocation {
    static final int ERROR_NO_PERMISSION = 12;

    private final double latitude;
    private final double longitude;
    private final int errorCode;
    private final String errorInfo;
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    AMapLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        errorCode = 0;
        errorInfo = "";
    }

    AMapLocation(int errorCode, String errorInfo) {
        latitude = 0;
        longitude = 0;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void lookUpAddress(Context context) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                province = a.getAdminArea() == null ? "" : a.getAdminArea();
                city = a.getLocality() == null ? "" : a.getLocality();
                district = a.getSubLocality() == null ? "" : a.getSubLocality();
                address = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder answer: the address parts stay empty
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    /** The address, or the error's text when there is no fix. */
    public String getDescription() {
        return errorCode == 0 ? address : errorInfo;
    }
}
