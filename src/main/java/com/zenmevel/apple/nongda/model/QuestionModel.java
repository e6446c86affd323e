/*
 * Holds a question text and its option texts as plain strings, with no ids and no chosen state.
 */
package com.zenmevel.apple.nongda.model;

import java.util.List;

/**
 * One question with its option texts (dati).
 */
public class QuestionModel {

    private String content;
    /**
     * Option texts only; which one was picked is not recorded here.
     */
    private List<String> dati;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getDati() {
        return dati;
    }

    public void setDati(List<String> dati) {
        this.dati = dati;
    }
}
