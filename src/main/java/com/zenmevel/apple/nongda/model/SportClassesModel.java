/*
 * Holds one sports class record as a plain mutable bean. Each private field mirrors a key of the
 * sample payload in the class comment, and each has a matching getter and setter with no checks or
 * conversion. A field keeps its Java default (0 or null) until its setter runs, and a null in the
 * payload, as for teacherName or schoolDistrictId in the sample, stays null. No accessor reads
 * another field, so they can be called in any order.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class SportClassesModel {

    /**
     *   "id": 3,
     *   "gradeId": "2019",
     *   "sex": "男",
     *   "classDate": "星期一",
     *   "schoolDistrictId": null,
     *   "factAmount": 34,
     *   "teacherId": 0,
     *   "teacherName": null,
     *   "sportsClassNo": "K8G232011",
     *   "ratingAmount": 46,
     *   "sportsClassName": "示例学院-23班（706）-200m",
     *   "startTime": "08:00"
     */

    private int id;
    /**
     * Year of intake is kept as text, as in the sample value "2019", so any comparison on it is a
     * string comparison.
     */
    private String gradeId;
    private String sex;
    /**
     * Weekday label as text, not a calendar date; nothing here parses it.
     */
    private String classDate;
    private String schoolDistrictId;
    /**
     * Held as a String even though the sample payload sends a number, while ratingAmount is an
     * int. Code comparing the two must parse this one first, e.g. "34" becomes 34 before it can be
     * set against 46.
     */
    private String factAmount;
    /**
     * Defaults to 0 when unset, which is also the value in the sample, so 0 alone does not show
     * whether a teacher is assigned.
     */
    private int teacherId;
    private String teacherName;
    private String sportsClassNo;
    private int ratingAmount;
    private String sportsClassName;
    /**
     * Start time as text such as "08:00"; this class holds no end time.
     */
    private String startTime;

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassDate() {
        return classDate;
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

    public void setRatingAmount(int ratingAmount) {
        this.ratingAmount = ratingAmount;
    }

    public int getRatingAmount() {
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

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

}
