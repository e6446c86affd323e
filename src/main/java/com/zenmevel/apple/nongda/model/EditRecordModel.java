/*
 * Mutable holder for a batch of per-student score edits under one sportclassId and an int type.
 * The list starts as an empty ArrayList, so getScorelist is non-null until setScorelist replaces
 * it, possibly with null. ScorelistBean is a static nested class, so entries can be built on their
 * own and appended via getScorelist().add(...).
 */
package com.zenmevel.apple.nongda.model;

import java.util.ArrayList;
import java.util.List;

public class EditRecordModel {
    private String sportclassId;
    private int type;
    /**
     * Shared by reference: the getter returns this list itself and the setter stores the caller's
     * list without copying, so later changes on either side show up here.
     */
    private List<ScorelistBean> scorelist = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSportclassId() {
        return sportclassId;
    }

    public void setSportclassId(String sportclassId) {
        this.sportclassId = sportclassId;
    }

    public List<ScorelistBean> getScorelist() {
        return scorelist;
    }

    public void setScorelist(List<ScorelistBean> scorelist) {
        this.scorelist = scorelist;
    }

    public static class ScorelistBean {

        private String qstudentNo;
        /**
         * Sex is an int here, whereas other records keep sex as a String; it reads 0 when unset.
         */
        private int stusex;
        private String qlearningAttitude;
        private String qamplitudeOfIncrease;
        private String qmutualSpirit;
        private String updateScore;

        public String getQstudentNo() {
            return qstudentNo;
        }

        public void setQstudentNo(String qstudentNo) {
            this.qstudentNo = qstudentNo;
        }

        public int getStusex() {
            return stusex;
        }

        public void setStusex(int stusex) {
            this.stusex = stusex;
        }

        public String getQlearningAttitude() {
            return qlearningAttitude;
        }

        public void setQlearningAttitude(String qlearningAttitude) {
            this.qlearningAttitude = qlearningAttitude;
        }

        public String getQamplitudeOfIncrease() {
            return qamplitudeOfIncrease;
        }

        public void setQamplitudeOfIncrease(String qamplitudeOfIncrease) {
            this.qamplitudeOfIncrease = qamplitudeOfIncrease;
        }

        public String getQmutualSpirit() {
            return qmutualSpirit;
        }

        public void setQmutualSpirit(String qmutualSpirit) {
            this.qmutualSpirit = qmutualSpirit;
        }

        public String getUpdateScore() {
            return updateScore;
        }

        public void setUpdateScore(String updateScore) {
            this.updateScore = updateScore;
        }
    }
}
