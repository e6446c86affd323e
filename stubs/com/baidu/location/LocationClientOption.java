// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
// registry serves: how LocationClient looks for a fix.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;
    boolean needAddress;

    // Use the GPS as well as the network provider.
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // Milliseconds between fixes; below 1000 one fix is given and the client stops.
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    // Look up the address of each fix (Android's Geocoder).
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
