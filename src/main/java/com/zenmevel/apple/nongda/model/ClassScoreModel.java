/*
 * Mutable holder for one student's score sheet in a class: identity and sex, attendance figures,
 * several evaluation parts, and test results stored as a raw value beside a score. Types are
 * mixed, some parts double and others String, so adding parts together first needs the String ones
 * parsed. An unset double reads 0.0, while an unset String reads null. Every accessor reads or
 * writes its field directly, so no total is computed here.
 */
package com.zenmevel.apple.nongda.model;

public class ClassScoreModel {
    /**
     * Capitalised unlike the other fields, though its accessors still use the usual
     * getStudentAllScore and setStudentAllScore names. Nothing keeps it equal to the sum of the
     * parts below.
     */
    private double StudentAllScore;
    private double attendancePoints;
    /**
     * Each test keeps its raw result and its score as two separate Strings, as do rope skipping
     * and standing long jump below; neither is derived from the other here.
     */
    private String meterDash;
    private String meterScore;
    private String processEvaluate;
    private String qualityEvaluate;
    /**
     * Double value, while its companion frequency field below is text, so the two are set
     * independently.
     */
    private double reachingEvaluate;
    private String reachingEvaluateFrequency;
    private String ropeSkipping;
    private String ropeSkippingScore;
    private String sex;
    /**
     * Int that defaults to 0 when unset, so a missing value can't be told from a real zero.
     */
    private int signIn;
    private String standingLongJump;
    private String standingLongJumpScore;
    private String stuName;
    private String studentNo;
    private double technologyEvaluate;
    private String theoryEvaluate;
    //总计（考勤次数）
    private int total;

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setTechnologyEvaluate(double technologyEvaluate) {
        this.technologyEvaluate = technologyEvaluate;
    }

    public double getTechnologyEvaluate() {
        return technologyEvaluate;
    }

    /**
     * The parameter shadows the capitalised field; the this. prefix is what makes the assignment
     * reach the field instead of the parameter itself.
     */
    public void setStudentAllScore(double StudentAllScore) {
        this.StudentAllScore = StudentAllScore;
    }

    public double getStudentAllScore() {
        return StudentAllScore;
    }

    public void setStandingLongJump(String standingLongJump) {
        this.standingLongJump = standingLongJump;
    }

    public String getStandingLongJump() {
        return standingLongJump;
    }

    public void setProcessEvaluate(String processEvaluate) {
        this.processEvaluate = processEvaluate;
    }

    public String getProcessEvaluate() {
        return processEvaluate;
    }

    public void setAttendancePoints(double attendancePoints) {
        this.attendancePoints = attendancePoints;
    }

    public double getAttendancePoints() {
        return attendancePoints;
    }

    public void setMeterScore(String meterScore) {
        this.meterScore = meterScore;
    }

    public String getMeterScore() {
        return meterScore;
    }

    public void setQualityEvaluate(String qualityEvaluate) {
        this.qualityEvaluate = qualityEvaluate;
    }

    public String getQualityEvaluate() {
        return qualityEvaluate;
    }

    public void setRopeSkipping(String ropeSkipping) {
        this.ropeSkipping = ropeSkipping;
    }

    public String getRopeSkipping() {
        return ropeSkipping;
    }

    public void setStandingLongJumpScore(String standingLongJumpScore) {
        this.standingLongJumpScore = standingLongJumpScore;
    }

    public String getStandingLongJumpScore() {
        return standingLongJumpScore;
    }

    public void setTheoryEvaluate(String theoryEvaluate) {
        this.theoryEvaluate = theoryEvaluate;
    }

    public String getTheoryEvaluate() {
        return theoryEvaluate;
    }

    public void setReachingEvaluateFrequency(String reachingEvaluateFrequency) {
        this.reachingEvaluateFrequency = reachingEvaluateFrequency;
    }

    public String getReachingEvaluateFrequency() {
        return reachingEvaluateFrequency;
    }

    public void setMeterDash(String meterDash) {
        this.meterDash = meterDash;
    }

    public String getMeterDash() {
        return meterDash;
    }

    public void setRopeSkippingScore(String ropeSkippingScore) {
        this.ropeSkippingScore = ropeSkippingScore;
    }

    public String getRopeSkippingScore() {
        return ropeSkippingScore;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuName() {
        return stuName;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setReachingEvaluate(double reachingEvaluate) {
        this.reachingEvaluate = reachingEvaluate;
    }

    public double getReachingEvaluate() {
        return reachingEvaluate;
    }

    /**
     * Returns the stored count unchanged; nothing in this class ties it to signIn or
     * attendancePoints.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
