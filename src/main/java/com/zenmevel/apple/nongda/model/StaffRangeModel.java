package com.zenmevel.apple.nongda.model;

/**
 * Team sign-in place. fanwei in metres, weiDu latitude, jingDu longitude, all numeric strings.
 */
public class StaffRangeModel {

    private String fanwei;
    private String weiDu;
    private String jingDu;

    public String getFanwei() {
        return fanwei;
    }

    public void setFanwei(String fanwei) {
        this.fanwei = fanwei;
    }

    public String getWeiDu() {
        return weiDu;
    }

    public void setWeiDu(String weiDu) {
        this.weiDu = weiDu;
    }

    public String getJingDu() {
        return jingDu;
    }

    public void setJingDu(String jingDu) {
        this.jingDu = jingDu;
    }
}
