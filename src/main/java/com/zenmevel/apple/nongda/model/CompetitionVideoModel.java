/*
 * Holds one competition video as four plain text fields with getters and setters, so even the
 * duration stays a string and must be parsed before any arithmetic.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One competition video from GETAPPCOMPETITIONVIDEO. All four fields are passed on to
 * Video2Activity as text extras.
 */
public class CompetitionVideoModel {

    private String title;
    private String videoimg;
    private String videourl;
    /**
     * Kept as text, not a number, so it is shown exactly as received.
     */
    private String videoduration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public void setVideoimg(String videoimg) {
        this.videoimg = videoimg;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideoduration() {
        return videoduration;
    }

    public void setVideoduration(String videoduration) {
        this.videoduration = videoduration;
    }
}
