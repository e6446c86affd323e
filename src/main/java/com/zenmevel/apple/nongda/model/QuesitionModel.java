/*
 * Holds one exam question with its options and an answered flag; answers holds AnswerModel options
 * whose ans_state marks the chosen ones.
 */
package com.zenmevel.apple.nongda.model;

import java.util.List;

/**
 * One exam question. type "2" single choice, "1" true/false; que_state is 1 once answered.
 */
public class QuesitionModel {

    private int quesitionId;
    private String type;
    private String content;
    /**
     * The getter returns this same list, so flags set on its AnswerModel items are seen through
     * this question.
     */
    private List<AnswerModel> answers;
    /**
     * An int that defaults to 0, so a new question counts as unanswered until it is set to 1.
     */
    private int que_state;

    public int getQuesitionId() {
        return quesitionId;
    }

    public void setQuesitionId(int quesitionId) {
        this.quesitionId = quesitionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AnswerModel> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerModel> answers) {
        this.answers = answers;
    }

    public int getQue_state() {
        return que_state;
    }

    public void setQue_state(int que_state) {
        this.que_state = que_state;
    }
}
