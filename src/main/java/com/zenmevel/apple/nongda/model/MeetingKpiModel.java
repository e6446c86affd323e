/*
 * Holds one meeting member's card number, name and sign-in state, all as strings.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One meeting member. type "1" not signed in, "2" signed in, "3" on leave.
 */
public class MeetingKpiModel {

    private String cardNo;
    private String teacherName;
    /**
     * A code string, so it is tested with equals("2") rather than as a number.
     */
    private String type;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
