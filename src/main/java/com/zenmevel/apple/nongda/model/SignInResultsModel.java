/*
 * Mutable holder for one class's sign-in results: the fields of ClassModel except startTime, plus
 * a list of DateBean entries that each pair a testDate text with an overDate text. The name
 * testDate is used both for the outer list and for the String inside each DateBean. DateBean is a
 * non-static inner class, so each one is created through an enclosing instance, e.g. results.new
 * DateBean().
 */
package com.zenmevel.apple.nongda.model;

import java.util.List;

public class SignInResultsModel {

    /**
     * Starts null until setTestDate is called, so check it before iterating; the list is stored
     * and returned by reference, without copying.
     */
    private List<DateBean> testDate;
    private int id;
    private String subName;
    private int sportClassId;
    private String name;
    private String classDate;
    private String number;
    private String collegeName;
    private String sportClassName;

    public void setTestDate(List<DateBean> testDate) {
        this.testDate = testDate;
    }

    public List<DateBean> getTestDate() {
        return testDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubName() {
        return subName;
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

    /**
     * One dated entry; both values are raw text with no format imposed, and each is null when
     * unset.
     */
    public class DateBean {

        private String testDate;
        private String overDate;

        public void setTestDate(String testDate) {
            this.testDate = testDate;
        }

        public String getTestDate() {
            return testDate;
        }

        public void setOverDate(String overDate) {
            this.overDate = overDate;
        }

        public String getOverDate() {
            return overDate;
        }
    }
}
