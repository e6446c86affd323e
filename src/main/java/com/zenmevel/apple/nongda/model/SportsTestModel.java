/*
 * Holds a student's fitness test report: name, student number, sex and grade id as strings, plus
 * one ListBean per test item. The items sit inside the student's report, so every result arrives
 * with the student it belongs to.
 */
package com.zenmevel.apple.nongda.model;

import java.util.List;

/**
 * A student's fitness test results. sex "1" is 男; list holds one entry per test item.
 */
public class SportsTestModel {

    private String name;
    private String studentNo;
    /**
     * Kept as text, so the check compares with the string "1", not a number.
     */
    private String sex;
    private String gradeId;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so items can be created without an enclosing SportsTestModel; a non-static inner
     * class would tie each item to an outer instance.
     */
    public static class ListBean {
        private String name;
        /**
         * All four item fields are strings, so numeric results and scores must be parsed before
         * they are compared.
         */
        private String achievement;
        private String score;
        private String evaluate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAchievement() {
            return achievement;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }
    }
}
