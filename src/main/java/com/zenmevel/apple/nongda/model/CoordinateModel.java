/*
 * Mutable holder for one coordinate entry: an int coorType with fanwei, weiDu and jingDu kept as
 * text, so any numeric use must parse them first. Accessors do no checks, and an unset coorType
 * reads 0.
 */
package com.zenmevel.apple.nongda.model;

public class CoordinateModel {

    private int coorType;
    private String fanwei;
    private String weiDu;
    private String jingDu;

    public void setCoorType(int coorType) {
        this.coorType = coorType;
    }

    public int getCoorType() {
        return coorType;
    }

    public void setWeiDu(String weiDu) {
        this.weiDu = weiDu;
    }

    public String getWeiDu() {
        return weiDu;
    }

    public void setJingDu(String jingDu) {
        this.jingDu = jingDu;
    }

    public String getJingDu() {
        return jingDu;
    }

    public void setFanwei(String fanwei) {
        this.fanwei = fanwei;
    }

    public String getFanwei() {
        return fanwei;
    }

}
