/*
 * One student row of a sport class: every field is text behind a pass-through getter and setter,
 * with no checks, and sex stays a raw code string.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One student of a sport class. sex "2" is 女, any other value 男.
 */
public class TecaherClassModel {

    private String studentNo;
    private String name;
    private String collegeName;
    private String className;
    /**
     * Compared as text, so only exactly "2" means 女; null, " 2" or any other value falls to 男
     * under the rule above.
     */
    private String sex;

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

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
