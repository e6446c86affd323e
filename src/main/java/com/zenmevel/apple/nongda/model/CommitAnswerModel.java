package com.zenmevel.apple.nongda.model;

/**
 * One submitted answer. Gson turns a list of these into the "json" parameter of ANSWER_URL;
 * answers is itself JSON text such as "[0,3]".
 */
public class CommitAnswerModel {

    private String answers;
    private String type;
    private int questionId;

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
