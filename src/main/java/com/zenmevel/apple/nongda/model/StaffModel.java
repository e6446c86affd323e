/*
 * Holds one staff record with the fields of the sample payload plus signintype, which the sample
 * does not carry. Each getter and setter reads or writes only its own field, with no validation.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class StaffModel {
    /**
     * "id":45,
     * "name":"荧光跑",
     * "number":6118,
     * "captainno":"user01",
     * "date":"2018-09-14T08:00:00Z",
     * "captainid":43,
     * "captain":"王五"
     */

    private int id;
    private String name;
    private int number;
    private String captainno;
    /**
     * Kept as raw timestamp text with a trailing Z as in the sample; nothing here parses it or
     * applies a time zone.
     */
    private String date;
    /**
     * captainid, captainno and captain are three separate values set independently; nothing here
     * keeps them consistent with one another.
     */
    private int captainid;
    private String captain;
    /**
     * A String, not a boolean: per the note it holds "true" or "false" as text, so test it with
     * "true".equals(getSignintype()), which also handles a null value that means it was never set.
     */
    private String signintype;// false 则表示未签到 true 表示已经签到

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void setCaptainno(String captainno) {
        this.captainno = captainno;
    }

    public String getCaptainno() {
        return captainno;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setCaptainid(int captainid) {
        this.captainid = captainid;
    }

    public int getCaptainid() {
        return captainid;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public String getCaptain() {
        return captain;
    }

    public String getSignintype() {
        return signintype;
    }

    public void setSignintype(String signintype) {
        this.signintype = signintype;
    }
}
