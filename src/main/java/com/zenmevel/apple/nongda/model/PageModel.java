/*
 * Wraps one exam paper: its id, a status string and its list of questions.
 */
package com.zenmevel.apple.nongda.model;

import java.util.List;

/**
 * The exam paper: all questions in display order.
 */
public class PageModel {

    private String pageId;
    private String status;
    /**
     * Each entry carries its own options and answered flag, so the paper's answer state lives in
     * these objects.
     */
    private List<QuesitionModel> quesitions;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<QuesitionModel> getQuesitions() {
        return quesitions;
    }

    public void setQuesitions(List<QuesitionModel> quesitions) {
        this.quesitions = quesitions;
    }
}
