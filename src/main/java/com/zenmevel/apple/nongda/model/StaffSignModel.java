/*
 * Plain holder for one member's sign-in record: a number, a name and a count, each read and
 * written through its own getter and setter with no checks.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One team member with the number of sign-ins.
 */
public class StaffSignModel {

    private String stuno;
    private String stuname;
    /**
     * A primitive int, so a member whose count was never set reads as 0 rather than null.
     */
    private int signinnumber;

    public String getStuno() {
        return stuno;
    }

    public void setStuno(String stuno) {
        this.stuno = stuno;
    }

    public String getStuname() {
        return stuname;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public int getSigninnumber() {
        return signinnumber;
    }

    public void setSigninnumber(int signinnumber) {
        this.signinnumber = signinnumber;
    }
}
