/*
 * Holds one class date from a student's attendance detail, with all seven fields as strings.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One class date of a student. state "1" not signed, "2" signed, "3" leave, "9" absent;
 * testDate and overDate are the sign-in and sign-out times.
 */
public class SignInRecordMxModel {

    private String className;
    /**
     * Its accessors are getODate and setODate; bean tools that derive names from them see the
     * property as ODate, not oDate.
     */
    private String oDate;
    private String classDate;
    private String startTime;
    /**
     * Compared as text, so checks use equals with codes such as "9", not numbers.
     */
    private String state;
    private String testDate;
    private String overDate;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getODate() {
        return oDate;
    }

    public void setODate(String oDate) {
        this.oDate = oDate;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }
}
