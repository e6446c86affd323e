/*
 * Holds one student's result row as a mutable bean. Its keys match SportsAchievementQueryModel,
 * but here the three exam parts are ints while zongFen and pingShi are doubles. Each accessor
 * touches only its own field.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class SportsResultsModel {

    /**
     * "studentNo": "K0A000002",
     * "name": "李四",
     * "moKao": 10,
     * "zhangKao": 38,
     * "jiShu": 41,
     * "zongFen": 89,
     * "pingShi": 93 //平时成绩
     */

    private String studentNo;
    private String name;
    /**
     * Whole-number scores: a fractional value needs a cast by the caller, which truncates, e.g.
     * (int) 37.9 becomes 37.
     */
    private int moKao;
    private int zhangKao;
    private int jiShu;
    private double zongFen;
    /**
     * Marked in the sample payload as the regular coursework score; a double like zongFen.
     */
    private double pingShi;

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMoKao(int moKao) {
        this.moKao = moKao;
    }

    public int getMoKao() {
        return moKao;
    }

    public void setZhangKao(int zhangKao) {
        this.zhangKao = zhangKao;
    }

    public int getZhangKao() {
        return zhangKao;
    }

    public void setJiShu(int jiShu) {
        this.jiShu = jiShu;
    }

    public int getJiShu() {
        return jiShu;
    }

    public void setZongFen(double zongFen) {
        this.zongFen = zongFen;
    }

    public double getZongFen() {
        return zongFen;
    }

    public void setPingShi(double pingShi) {
        this.pingShi = pingShi;
    }

    public double getPingShi() {
        return pingShi;
    }

}
