/*
 * Holds a teacher's class start and end times as text pairs; the outer class only wraps the list,
 * and each DateBean carries one pair, unparsed and unchecked.
 */
package com.zenmevel.apple.nongda.model;

import java.util.List;

/**
 * Teacher class times; attendEndDate is the text "null" while the class has not ended.
 */
public class TeacherAttendanceModel {

    /**
     * Null until setDate is called; the getter returns this same list object, so changes made
     * through it show here.
     */
    private List<DateBean> date;

    public List<DateBean> getDate() {
        return date;
    }

    public void setDate(List<DateBean> date) {
        this.date = date;
    }

    public static class DateBean {
        private String attendDate;
        private String attendEndDate;

        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getAttendEndDate() {
            return attendEndDate;
        }

        public void setAttendEndDate(String attendEndDate) {
            this.attendEndDate = attendEndDate;
        }
    }
}
