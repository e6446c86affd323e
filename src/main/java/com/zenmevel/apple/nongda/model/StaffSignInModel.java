/*
 * Holds one sign-in record, a timestamp string and a status code, each with a plain getter and
 * setter.
 */
package com.zenmevel.apple.nongda.model;

@SuppressWarnings("unused")
public class StaffSignInModel {
    /**
     * "singnindate":"2018-09-17T16:00:00.000Z",
     * "singninstatus":1
     */

    private String singnindate;
    /**
     * An int code, unlike the text flag in StaffModel; 0, the default, also covers a value that
     * was never set.
     */
    private int singninstatus;//签到状态(1:已经签到 0:未签到)

    public int getSingninstatus() {
        return singninstatus;
    }

    public void setSingninstatus(int singninstatus) {
        this.singninstatus = singninstatus;
    }

    public String getSingnindate() {
        return singnindate;
    }

    public void setSingnindate(String singnindate) {
        this.singnindate = singnindate;
    }
}
