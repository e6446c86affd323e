/*
 * One substitute request as plain fields with pass-through getters and setters; nothing here maps
 * the type and state codes to the labels given above.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One substitute request. type 1 is 代课, else 合课; state 1 通过, 2 申请, else 拒绝.
 */
public class TeacherSubstituteModel {

    private String substituteTeacherName;
    private String cardNo;
    /**
     * Kept as unparsed text, so no date format is checked here.
     */
    private String substituteDate;
    private String reason;
    /**
     * Primitive int, so a request whose type was never set reads 0 and falls under 合课.
     */
    private int type;
    /**
     * Likewise an unset state reads 0, which the rule above counts as 拒绝, not as 申请.
     */
    private int state;

    public String getSubstituteTeacherName() {
        return substituteTeacherName;
    }

    public void setSubstituteTeacherName(String substituteTeacherName) {
        this.substituteTeacherName = substituteTeacherName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSubstituteDate() {
        return substituteDate;
    }

    public void setSubstituteDate(String substituteDate) {
        this.substituteDate = substituteDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
