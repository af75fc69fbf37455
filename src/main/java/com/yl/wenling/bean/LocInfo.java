package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 位置信息; the coordinates are set as numbers and read as text, as the alarm request sends them.
 */
public class LocInfo implements Serializable {

    private String address;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    public boolean isLocSuccess() {
        return latitude != null && longitude != null;
    }
}
