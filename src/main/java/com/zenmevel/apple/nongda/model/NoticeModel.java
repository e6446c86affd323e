package com.zenmevel.apple.nongda.model;

/**
 * One campus notice. id opens the detail page; title and date are shown in the list.
 */
public class NoticeModel {

    private int id;
    private String title;
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
