/*
 * Holds one substitute-teaching or class-merge request: the class and time being covered, the
 * requesting and substitute teachers, and a second class id and name. Fields are independent and
 * each getter and setter reads or writes only its own field, so nothing ties state and type
 * together or checks the codes. The sample payload covers only the first seven fields; the rest
 * stay at 0 or null until set.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class SubstituteModel {

    /**
     * "substituteId": 2,
     * "sportsclassId": 1,
     * "classDate": "2018-03-09T00:00:00.000Z",
     * "startTime": "11:25",
     * "reason": "测试",
     * "teacherId": 1,
     * "sportsclassName": "1"
     */

    private int substituteId;
    private int sportsclassId;
    /**
     * Date as raw timestamp text and start time as separate text such as "11:25"; nothing here
     * combines or parses them.
     */
    private String classDate;
    private String startTime;
    private String reason;
    private int teacherId;
    private String sportsclassName;
    private String substituteTeacherName;
    private int substituteTeacherId;
    /**
     * 0 is both the default and the in-progress code, so a record whose state was never set reads
     * as pending; -1, 1 and 2 are the other codes the note lists.
     */
    private int substituteState;// 代课申请标志(-1:被申请 0:申请中 1:完成  2:拒绝或取消发布)
    /**
     * 0 is both the default and the class-merge code, so an unset type reads as a merge rather
     * than a substitution.
     */
    private int type;//代课或拼班(0:拼班  1:代课)
    private String teacherName;//老师姓名
    /**
     * inSportsClassId and inSportsClassName are a second class id and name next to sportsclassId
     * and sportsclassName; note the different capitalisation of the two pairs' accessor names.
     */
    private int inSportsClassId;
    private String inSportsClassName;

    public void setInSportsClassName(String inSportsClassName) {
        this.inSportsClassName = inSportsClassName;
    }

    public String getInSportsClassName() {
        return inSportsClassName;
    }

    public void setSportsclassId(int sportsclassId) {
        this.sportsclassId = sportsclassId;
    }

    public int getSportsclassId() {
        return sportsclassId;
    }

    public void setInSportsClassId(int inSportsClassId) {
        this.inSportsClassId = inSportsClassId;
    }

    public int getInSportsClassId() {
        return inSportsClassId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setSportsclassName(String sportsclassName) {
        this.sportsclassName = sportsclassName;
    }

    public String getSportsclassName() {
        return sportsclassName;
    }

    public void setSubstituteTeacherName(String substituteTeacherName) {
        this.substituteTeacherName = substituteTeacherName;
    }

    public String getSubstituteTeacherName() {
        return substituteTeacherName;
    }

    public void setSubstituteTeacherId(int substituteTeacherId) {
        this.substituteTeacherId = substituteTeacherId;
    }

    public int getSubstituteTeacherId() {
        return substituteTeacherId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setSubstituteId(int substituteId) {
        this.substituteId = substituteId;
    }

    public int getSubstituteId() {
        return substituteId;
    }

    public void setSubstituteState(int substituteState) {
        this.substituteState = substituteState;
    }

    public int getSubstituteState() {
        return substituteState;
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
}
