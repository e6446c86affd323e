package com.zenmevel.apple.nongda.model;

/**
 * One teacher to rate. type is "nul" while not yet rated, otherwise the score; remark is the
 * teacher's reply.
 */
public class EvaluationModel {

    private int id;
    private String name;
    private String type;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
