/*
 * Holds one date's step count; the fields are public, so code can bypass the getters and setters,
 * which add no checks anyway.
 */
package com.zenmevel.apple.nongda.model;

public class StepsModel {
    public String recorddate;
    public int stepnum;

    public int getStepnum() {
        return stepnum;
    }

    public void setStepnum(int stepnum) {
        this.stepnum = stepnum;
    }

    public String getRecorddate() {
        return recorddate;
    }

    public void setRecorddate(String recorddate) {
        this.recorddate = recorddate;
    }
}
