package com.zenmevel.apple.nongda.model;

/**
 * Meeting sign-in place. All three are numeric strings: fanwei in metres, latitude and
 * longitude in degrees.
 */
public class MeetingCoordinateModel {

    private String fanwei;
    private String latitude;
    private String longitude;

    public String getFanwei() {
        return fanwei;
    }

    public void setFanwei(String fanwei) {
        this.fanwei = fanwei;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
