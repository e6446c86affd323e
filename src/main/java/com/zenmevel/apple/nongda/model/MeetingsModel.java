/*
 * Mutable holder for one meeting entry, with ids, type codes, theme, time, place, teacher name and
 * introduction. Only adminId is an int. The rest are Strings read and written directly with no
 * parsing, so times stay raw text.
 */
package com.zenmevel.apple.nongda.model;

public class MeetingsModel {

    /**
     * Text id, while adminId is an int, so comparing the two needs a conversion.
     */
    private String id;
    private int adminId;
    /**
     * meetType, type and signinType are three separate text fields; none is derived from another
     * here, so each must be set on its own.
     */
    private String meetType;
    /**
     * meetingTime and relTime are raw text with no format imposed; sorting them as Strings follows
     * time order only if they share one fixed-width format.
     */
    private String meetingTime;
    private String theme;
    private String teacherinfoName;
    private String relTime;
    private String type;
    private String signinType;
    private String place;
    private String introduction;

    public void setSigninType(String signinType) {
        this.signinType = signinType;
    }

    public String getSigninType() {
        return signinType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }

    public String getMeetType() {
        return meetType;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    public void setTeacherinfoName(String teacherinfoName) {
        this.teacherinfoName = teacherinfoName;
    }

    public String getTeacherinfoName() {
        return teacherinfoName;
    }

    public void setRelTime(String relTime) {
        this.relTime = relTime;
    }

    public String getRelTime() {
        return relTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace() {
        return place;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }
}
