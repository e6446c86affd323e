/*
 * Holds the fields of a login reply, mixing int ids (id, classId) with string ones (status,
 * studentNo, sportsClassId, cardNo).
 */
package com.zenmevel.apple.nongda.model;

/**
 * Login reply. status "1" is a student, "3" a teacher, anything else an admin.
 */
public class LoginModel {

    private int id;
    private String name;
    /**
     * Kept as text, so role checks compare strings such as "1" and "3", not numbers.
     */
    private String status;
    private String studentNo;
    private int classId;
    /**
     * sportsClassId is a string while classId is an int, so the two cannot be swapped without
     * conversion.
     */
    private String sportsClassId;
    private String cardNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getSportsClassId() {
        return sportsClassId;
    }

    public void setSportsClassId(String sportsClassId) {
        this.sportsClassId = sportsClassId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
