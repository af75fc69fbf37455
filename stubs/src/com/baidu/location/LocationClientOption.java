// Stand-in for the Baidu location SDK's LocationClientOption: settings for a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    private String coorType;
    private boolean isNeedAddress;
    private boolean openGps;
    private int scanSpan;

    /** Recorded only: fixes are passed on in the coordinates Android reports. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Whether each fix gets an address from Android's Geocoder. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    /** Whether the GPS provider is used besides the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /** Milliseconds between fixes while started; 0 means a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
