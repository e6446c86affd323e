/*
 * Pairs a student's name with an exam score kept as text.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One student's online exam score.
 */
public class OnlineAnswerModel {

    private String name;
    /**
     * A string, so sorting or summing scores needs parsing first.
     */
    private String stuScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStuScore() {
        return stuScore;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }
}
