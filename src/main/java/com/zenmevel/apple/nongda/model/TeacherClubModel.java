/*
 * Holds one club or sports class listing as a mutable bean. It has mostly the same keys as
 * SportClassesModel plus endTime, classType and status, but lacks teacherId, and ratingAmount is a
 * String here. Each getter and setter reads or writes only its own field with no checks.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class TeacherClubModel {

    /**
     * "id": 177,
     * "gradeId": "2017",
     * "sex": "男",
     * "classDate": "星期三",
     * "schoolDistrictId": "24",
     * "factAmount": 15,
     * "teacherName": null,
     * "sportsClassNo": "C8G831713",
     * "ratingAmount": 50,
     * "sportsClassName": "机械B班（803-804）-慢跑",
     * "startTime": "08:00",
     * "endTime": "10:00",
     * "classType":"俱乐部类型"
     * "status":"是否能选课 ：（1：可以选课，0：不可选课）"
     */

    private int id;
    private String gradeId;
    private String sex;
    private String classDate;
    private String schoolDistrictId;
    /**
     * factAmount and ratingAmount are both Strings although the sample sends numbers, so any
     * comparison between them means parsing both first, e.g. "15" and "50" give 15 and 50.
     */
    private String factAmount;
    private String teacherName;
    private String sportsClassNo;
    private String ratingAmount;
    private String sportsClassName;
    /**
     * startTime and endTime are separate texts such as "08:00" and "10:00"; nothing here checks
     * that the end comes after the start.
     */
    private String startTime;
    private String endTime;
    /**
     * Free text; the sample only describes it as the club type.
     */
    private String classType;
    /**
     * Per the sample note 1 means the class can be chosen and 0 means it cannot; an unset status
     * is 0 and so reads as not selectable, and other values are not rejected.
     */
    private int status;

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setSportsClassNo(String sportsClassNo) {
        this.sportsClassNo = sportsClassNo;
    }

    public String getSportsClassNo() {
        return sportsClassNo;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassType() {
        return classType;
    }

    public void setSportsClassName(String sportsClassName) {
        this.sportsClassName = sportsClassName;
    }

    public String getSportsClassName() {
        return sportsClassName;
    }

    public void setRatingAmount(String ratingAmount) {
        this.ratingAmount = ratingAmount;
    }

    public String getRatingAmount() {
        return ratingAmount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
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

    public void setFactAmount(String factAmount) {
        this.factAmount = factAmount;
    }

    public String getFactAmount() {
        return factAmount;
    }

    public void setSchoolDistrictId(String schoolDistrictId) {
        this.schoolDistrictId = schoolDistrictId;
    }

    public String getSchoolDistrictId() {
        return schoolDistrictId;
    }

}
