package com.zenmevel.apple.nongda.model;

/**
 * One course the student can sign in to. id is the teacher's user id; number is text, so
 * id + number + sportClassId joins into a string.
 */
public class CourseModel {

    private int id;
    private String name;
    private String sportClassName;
    private String classDate;
    private String number;
    private String sportClassId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSportClassName() {
        return sportClassName;
    }

    public void setSportClassName(String sportClassName) {
        this.sportClassName = sportClassName;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSportClassId() {
        return sportClassId;
    }

    public void setSportClassId(String sportClassId) {
        this.sportClassId = sportClassId;
    }
}
