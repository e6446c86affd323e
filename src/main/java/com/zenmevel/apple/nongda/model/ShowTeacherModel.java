/*
 * Mutable holder for one teacher display entry whose six values are all Strings, read and written
 * directly with no checks.
 */
package com.zenmevel.apple.nongda.model;

public class ShowTeacherModel {

    /**
     * Capitalised field, yet its accessors use the usual getSportsClassName and setSportsClassName
     * names; the setter's parameter shadows it, so the this. prefix is required.
     */
    private String SportsClassName;
    private String name;
    /**
     * Text score, so numeric use needs parsing first.
     */
    private String score;
    private String jiangXiang;
    private String tuPian;
    private String intro;

    public void setSportsClassName(String SportsClassName) {
        this.SportsClassName = SportsClassName;
    }

    public String getSportsClassName() {
        return SportsClassName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setJiangXiang(String jiangXiang) {
        this.jiangXiang = jiangXiang;
    }

    public String getJiangXiang() {
        return jiangXiang;
    }

    public void setTuPian(String tuPian) {
        this.tuPian = tuPian;
    }

    public String getTuPian() {
        return tuPian;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

}
