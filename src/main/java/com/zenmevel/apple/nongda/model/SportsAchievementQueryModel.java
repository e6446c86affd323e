/*
 * Holds one student's score breakdown as a mutable bean whose fields match the keys of the sample
 * payload; every getter and setter only reads or writes its own field.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class SportsAchievementQueryModel {


    /**
     * "jiShu": 60,
     * "moKao": 15,
     * "name": "张三",
     * "pingShi": 77,
     * "studentNo": "K0A000001",
     * "zhangKao": 45,
     * "zongFen": 84
     */

    private double jiShu;
    /**
     * All five scores are doubles even though the sample values are whole numbers, so a value like
     * 15 reads back as 15.0 when printed directly.
     */
    private double moKao;
    private String name;
    private double pingShi;
    private String studentNo;
    private double zhangKao;
    /**
     * Stored as given rather than summed from the other scores, so setting the parts leaves it
     * unchanged.
     */
    private double zongFen;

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

    public double getMoKao() {
        return moKao;
    }

    public void setMoKao(double moKao) {
        this.moKao = moKao;
    }

    public double getZhangKao() {
        return zhangKao;
    }

    public void setZhangKao(double zhangKao) {
        this.zhangKao = zhangKao;
    }

    public double getJiShu() {
        return jiShu;
    }

    public void setJiShu(double jiShu) {
        this.jiShu = jiShu;
    }

    public double getZongFen() {
        return zongFen;
    }

    public void setZongFen(double zongFen) {
        this.zongFen = zongFen;
    }

    public double getPingShi() {
        return pingShi;
    }

    public void setPingShi(double pingShi) {
        this.pingShi = pingShi;
    }
}
