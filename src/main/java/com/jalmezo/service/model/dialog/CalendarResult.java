/*
 * Plain holder for a chosen date and time as five ints with getters and setters; no field is
 * range-checked, so any int is stored as given.
 */
package com.jalmezo.service.model.dialog;

/**
 * 日期时间选择结果，月份从1开始
 */
public class CalendarResult {

    private int year;
    /**
     * Converting from java.util.Calendar.MONTH needs plus one: March is 2 there but 3 here, and
     * subtracting 1 goes the other way.
     */
    private int month;
    private int day;
    private int hour;
    private int minutes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
