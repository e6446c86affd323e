/*
 * Mutable holder for one attendance record: a student's name, number, sex and sport class, a date
 * and type, a rate kept as text, and int counts per attendance outcome. Accessors are plain reads
 * and writes, and nothing checks that the counts fit together or match the rate.
 */
package com.zenmevel.apple.nongda.model;

public class RecordsModel {

    /**
     * Text, not computed from the counts below, so a caller changing a count must also update this
     * value itself.
     */
    private String overDate;//出勤率
    private String sex;
    private int leave;//请假的人数
    private int normal;//正常出勤人数
    private int late;//迟到的人数
    private String name;
    private String sportClass;
    private String type;
    private String date;
    /**
     * Spelled sutdentNo, with accessors getSutdentNo and setSutdentNo to match; a getStudentNo
     * call won't resolve on this class.
     */
    private String sutdentNo;
    private int early;//早退的人数

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public int getLeave() {
        return leave;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getNormal() {
        return normal;
    }

    public void setLate(int late) {
        this.late = late;
    }

    public int getLate() {
        return late;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSportClass(String sportClass) {
        this.sportClass = sportClass;
    }

    public String getSportClass() {
        return sportClass;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setSutdentNo(String sutdentNo) {
        this.sutdentNo = sutdentNo;
    }

    public String getSutdentNo() {
        return sutdentNo;
    }

    public void setEarly(int early) {
        this.early = early;
    }

    public int getEarly() {
        return early;
    }

}
