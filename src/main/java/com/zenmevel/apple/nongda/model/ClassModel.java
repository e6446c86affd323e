/*
 * Mutable holder for one class entry, linking its own int id to a sport class id and name, with
 * college, subject, date and start time held as text. Accessors read and write fields directly,
 * and nothing is parsed or validated.
 */
package com.zenmevel.apple.nongda.model;

public class ClassModel {

    private String subName;
    private int id;
    /**
     * Raw text with no format imposed, so callers comparing or sorting times must parse it first.
     */
    private String startTime;
    /**
     * Separate from id above; it reads 0 when unset, which looks the same as a real id of 0.
     */
    private int sportClassId;
    private String name;
    private String classDate;
    /**
     * Text rather than a number, so leading zeros and non-digit characters survive unchanged.
     */
    private String number;
    private String collegeName;
    private String sportClassName;

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubName() {
        return subName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setSportClassId(int sportClassId) {
        this.sportClassId = sportClassId;
    }

    public int getSportClassId() {
        return sportClassId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setSportClassName(String sportClassName) {
        this.sportClassName = sportClassName;
    }

    public String getSportClassName() {
        return sportClassName;
    }
}
