/*
 * Mutable holder for one sports class offering, with names, numbers, teacher, date and times,
 * type, sex, amounts, district and grade ids, and a status. Only id and status are ints. Every
 * other field is a String with no parsing or validation, so an unset String reads null and an
 * unset int reads 0. Accessors read and write fields directly.
 */
package com.zenmevel.apple.nongda.model;

public class GradeModel {

    private String classDate;
    private String classType;
    /**
     * startTime and endTime are separate texts; nothing here checks that end follows start, so
     * such checks need the caller to parse both.
     */
    private String endTime;
    /**
     * factAmount and ratingAmount are text; compared as Strings, "10" comes before "9", so parse
     * them to numbers before comparing or computing a difference.
     */
    private String factAmount;
    private String gradeId;
    private int id;
    private String ratingAmount;
    private String schoolDistrictId;
    private String sex;
    private String sportsClassName;
    private String sportsClassNo;
    private String startTime;
    /**
     * Int code stored as given; its values are not defined in this class, and an unset status
     * reads 0.
     */
    private int status;
    private String teacherName;

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassType() {
        return classType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setFactAmount(String factAmount) {
        this.factAmount = factAmount;
    }

    public String getFactAmount() {
        return factAmount;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setRatingAmount(String ratingAmount) {
        this.ratingAmount = ratingAmount;
    }

    public String getRatingAmount() {
        return ratingAmount;
    }

    public void setSchoolDistrictId(String schoolDistrictId) {
        this.schoolDistrictId = schoolDistrictId;
    }

    public String getSchoolDistrictId() {
        return schoolDistrictId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setSportsClassName(String sportsClassName) {
        this.sportsClassName = sportsClassName;
    }

    public String getSportsClassName() {
        return sportsClassName;
    }

    public void setSportsClassNo(String sportsClassNo) {
        this.sportsClassNo = sportsClassNo;
    }

    public String getSportsClassNo() {
        return sportsClassNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

}
