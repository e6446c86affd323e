/*
 * Mutable holder for one student's entry in a record listing, with plain accessors and no checks.
 */
package com.zenmevel.apple.nongda.model;

public class RecordByTypeModel {

    private String stuNo;
    /**
     * score is a double while typeScore below is text; nothing here keeps them in step, so each
     * must be set separately, and an unset score reads 0.0.
     */
    private double score;
    private String stuName;
    private String stuSex;

    private String typeScore;

    public void setStuNo(String stuNo) {
        this.stuNo = stuNo;
    }

    public String getStuNo() {
        return stuNo;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuName() {
        return stuName;
    }

    public String getStuSex() {
        return stuSex;
    }

    public void setStuSex(String stuSex) {
        this.stuSex = stuSex;
    }

    public String getTypeScore() {
        return typeScore;
    }

    public void setTypeScore(String typeScore) {
        this.typeScore = typeScore;
    }
}
