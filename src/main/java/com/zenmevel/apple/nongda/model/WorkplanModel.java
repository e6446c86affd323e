/*
 * One teacher work plan as plain fields with pass-through getters and setters: a numeric id, a
 * title, three dates kept as unparsed text, the plan's content and summary, and a state string
 * with no fixed set of values here. No field is checked or derived from another.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One work plan of a teacher. Dates are text; state is shown as it is.
 */
public class WorkplanModel {

    /**
     * Primitive int, so a plan built without an id reads 0.
     */
    private int id;
    private String title;
    /**
     * All three dates stay text, so nothing here enforces that begin comes before end.
     */
    private String createDate;
    private String beginDate;
    private String endDate;
    private String workContent;
    private String summary;
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
