/*
 * Mutable holder for one rule entry, with a getter and setter per field and no logic between them;
 * setters store values as given, without checks.
 */
package com.zenmevel.apple.nongda.model;

public class BeUpRuleModel {

    private String content;
    private int id;
    private String peclass;
    /**
     * Primitive int, so an unset score reads 0, the same as a real zero score; id and semester
     * behave the same way.
     */
    private int score;
    private int semester;
    private String standard;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPeclass(String peclass) {
        this.peclass = peclass;
    }

    public String getPeclass() {
        return peclass;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public int getSemester() {
        return semester;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getStandard() {
        return standard;
    }

}
