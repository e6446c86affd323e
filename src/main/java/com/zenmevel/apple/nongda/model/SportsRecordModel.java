/*
 * Holds one workout's date as text and its step count as an int.
 */
package com.zenmevel.apple.nongda.model;

/**
 * One phone workout: its date and step count.
 */
public class SportsRecordModel {

    private String exerciseDate;
    /**
     * An int that defaults to 0 when not set, so a missing count reads as no steps.
     */
    private int step;

    public String getExerciseDate() {
        return exerciseDate;
    }

    public void setExerciseDate(String exerciseDate) {
        this.exerciseDate = exerciseDate;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
