// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry serves:
// one result of LocationClient, with the members the app reads.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private double latitude, longitude;
    private String addrStr, city, district, locationDescribe;

    BDLocation(int locType) {
        this.locType = locType;
    }

    BDLocation(int locType, double latitude, double longitude) {
        this(locType);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddress(String addrStr, String city, String district, String locationDescribe) {
        this.addrStr = addrStr;
        this.city = city;
        this.district = district;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // The address parts are null unless the option asked for the address and one was found.
    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
