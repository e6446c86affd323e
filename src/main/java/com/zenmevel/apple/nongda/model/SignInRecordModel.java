/*
 * Holds one student's attendance totals: a student number and name plus five int counters.
 */
package com.zenmevel.apple.nongda.model;

/**
 * Attendance totals of one student: sign-ins (number), late (chi), early (tui), leave (jia)
 * and absent (kuang).
 */
public class SignInRecordModel {

    private String studentNo;
    private String name;
    /**
     * Each counter is an int that defaults to 0 when not set, so a category with no record reads
     * as 0, not null.
     */
    private int number;
    private int chi;
    private int tui;
    private int jia;
    /**
     * The five totals are independent; nothing here checks that they add up to any whole.
     */
    private int kuang;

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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getChi() {
        return chi;
    }

    public void setChi(int chi) {
        this.chi = chi;
    }

    public int getTui() {
        return tui;
    }

    public void setTui(int tui) {
        this.tui = tui;
    }

    public int getJia() {
        return jia;
    }

    public void setJia(int jia) {
        this.jia = jia;
    }

    public int getKuang() {
        return kuang;
    }

    public void setKuang(int kuang) {
        this.kuang = kuang;
    }
}
