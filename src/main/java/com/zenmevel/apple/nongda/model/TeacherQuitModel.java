/*
 * Wraps a list of resignation times, each DateBean holding one departure time as unparsed text;
 * getters and setters pass values straight through.
 */
package com.zenmevel.apple.nongda.model;

import java.util.List;

/**
 * Teacher resignation times.
 */
public class TeacherQuitModel {

    private List<DateBean> date;

    public List<DateBean> getDate() {
        return date;
    }

    public void setDate(List<DateBean> date) {
        this.date = date;
    }

    public static class DateBean {
        private String departureTime;

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }
    }
}
