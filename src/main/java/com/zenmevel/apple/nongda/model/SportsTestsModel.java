/*
 * Holds one student's number, name and fitness test result as three strings.
 */
package com.zenmevel.apple.nongda.model;

/**
 * Fitness test result of one student in a class.
 */
public class SportsTestsModel {

    private String studentNo;
    private String name;
    /**
     * The result is text, so a numeric result must be parsed before it is compared or summed.
     */
    private String result;

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
