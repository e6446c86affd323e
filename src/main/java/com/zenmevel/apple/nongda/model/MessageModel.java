/*
 * Mutable holder for one message with title, data, nickname, an int style, and meeting time and
 * place, each read and written directly with no checks.
 */
package com.zenmevel.apple.nongda.model;

public class MessageModel {

    private String title;
    private String data;
    private String nickname;
    /**
     * The only int field, defaulting to 0 when unset; its values are not defined in this class, so
     * callers must agree on them.
     */
    private int style;
    private String meetingTime;
    private String place;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
