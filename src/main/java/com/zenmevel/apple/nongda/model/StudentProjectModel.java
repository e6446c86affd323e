/*
 * Holds one sport item with its name, sex label and numeric id as a mutable bean with one getter
 * and setter per field.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class StudentProjectModel {
    private String sportkindName;
    private String sportkindSex;
    /**
     * Defaults to 0 until set, so 0 cannot be told apart from an unset id.
     */
    private int sportkindId;

    public String getSportkindName() {
        return sportkindName;
    }

    public void setSportkindName(String sportkindName) {
        this.sportkindName = sportkindName;
    }

    public String getSportkindSex() {
        return sportkindSex;
    }

    public void setSportkindSex(String sportkindSex) {
        this.sportkindSex = sportkindSex;
    }

    public int getSportkindId() {
        return sportkindId;
    }

    public void setSportkindId(int sportkindId) {
        this.sportkindId = sportkindId;
    }
}
