/*
 * Holds a year, month and day as longs, plus an optional hour, minute and second that stay at -1
 * until set. DateUtils builds these from Julian day numbers and converts them back, adding a time
 * of day only when the hour is not -1. Month numbers run to 13. The static helpers turn English
 * day names, day numbers and month numbers into localized string resources, and return an empty
 * string for input they do not recognize.
 */
package com.master.deuce.date;

import android.content.Context;

import com.master.deuce.R;

/**
 * Amharic date class
 *
 */
public class AmharicDate {

    private long mYear;
    private long mMonth;
    private long mDate;
    /**
     * -1 marks "no time". GetGregorianCalenderFromAmharicDate checks only this field, so if hour
     * is -1 it builds a date-only calendar and ignores any minute or second that was set.
     */
    private int mHour = -1;
    private int mMinute = -1;
    private int mSecond = -1;

    /**
     * Leaves hour, minute and second at -1, so this date converts without a time of day.
     */
    public AmharicDate(long year, long month, long date){
        this.mYear = year;
        this.mMonth = month;
        this.mDate = date;
    }

    /**
     * GetGregorianCalenderFromAmharicDate adds 6 to the hour, so hour 8 becomes 14:00. The
     * exception is hour 0 with minute 0, which gives midnight.
     */
    public AmharicDate(long year, long month, long date, int hour, int minute, int second){
        this.mYear = year;
        this.mMonth = month;
        this.mDate = date;
        this.mHour = hour;
        this.mMinute = minute;
        this.mSecond = second;
    }

    public long getYear() {
        return mYear;
    }

    public long getMonth() {
        return mMonth;
    }

    public long getDate(){
        return mDate;
    }

    public int getHour() {
        return mHour;
    }

    /**
     * DateUtils builds a date-only instance from a Julian number and then uses these setters to
     * fill in the time.
     */
    public void setHour(int hour) {
        this.mHour = hour;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int minute) {
        this.mMinute = minute;
    }

    public int getSecond() {
        return mSecond;
    }

    public void setSecond(int second) {
        this.mSecond = second;
    }
    
    /**
     * Matches the English name case-insensitively, so "monday" and "MONDAY" both give
     * R.string.monday. A null name throws NullPointerException.
     */
    public static String getAmharicDayName(Context context,String day) {
        String amharicDay = "";

        if (day.equalsIgnoreCase("Monday")) {
            amharicDay = context.getResources().getString(R.string.monday);
        } else if (day.equalsIgnoreCase("Tuesday")) {
            amharicDay = context.getResources().getString(R.string.tuesday);
        } else if (day.equalsIgnoreCase("Wednesday")) {
            amharicDay = context.getResources().getString(R.string.wednesday);
        } else if (day.equalsIgnoreCase("Thursday")) {
            amharicDay = context.getResources().getString(R.string.thursday);
        } else if (day.equalsIgnoreCase("Friday")) {
            amharicDay = context.getResources().getString(R.string.friday);
        } else if (day.equalsIgnoreCase("Saturday")) {
            amharicDay = context.getResources().getString(R.string.saturday);
        } else if (day.equalsIgnoreCase("Sunday")) {
            amharicDay = context.getResources().getString(R.string.sunday);
        }

        return amharicDay;
    }
    
    /**
     * Numbers run from 1 for Sunday to 7 for Saturday, the same values java.util.Calendar uses for
     * DAY_OF_WEEK. Any other number, such as 0 or 8, returns an empty string.
     */
    public static String getAmharicDayName(Context context, int day) {
        String amharicDay = "";

        if (day == 2) {
        	amharicDay = context.getResources().getString(R.string.monday);
        } else if (day == 3) {
        	amharicDay = context.getResources().getString(R.string.tuesday);
        } else if (day == 4) {
        	amharicDay = context.getResources().getString(R.string.wednesday);
        } else if (day == 5) {
        	amharicDay = context.getResources().getString(R.string.thursday);
        } else if (day == 6) {
        	amharicDay = context.getResources().getString(R.string.friday);
        } else if (day == 7) {
        	amharicDay = context.getResources().getString(R.string.saturday);
        } else if (day == 1) {
        	amharicDay = context.getResources().getString(R.string.sunday);
        }

        return amharicDay;
    }
    
    /**
     * Every other month spans 30 days, so DateUtils produces month 13 only for day-of-year offsets
     * 360 to 365. Any value outside 1 to 13 returns an empty string.
     */
    public static String getAmharicMonthName(Context context, int month) {
        String amharicMonth = "";

        if (month == 1) {
        	amharicMonth = context.getResources().getString(R.string.meskerem);
        } else if (month == 2) {
        	amharicMonth = context.getResources().getString(R.string.tikimt);
        } else if (month == 3) {
        	amharicMonth = context.getResources().getString(R.string.hidar);
        } else if (month == 4) {
        	amharicMonth = context.getResources().getString(R.string.tahsas);
        } else if (month == 5) {
        	amharicMonth = context.getResources().getString(R.string.tir);
        } else if (month == 6) {
        	amharicMonth = context.getResources().getString(R.string.yekatit);
        } else if (month == 7) {
        	amharicMonth = context.getResources().getString(R.string.megabit);
        } else if (month == 8) {
        	amharicMonth = context.getResources().getString(R.string.miyaziya);
        } else if (month == 9) {
        	amharicMonth = context.getResources().getString(R.string.ginbot);
        } else if (month == 10) {
        	amharicMonth = context.getResources().getString(R.string.sene);
        } else if (month == 11) {
        	amharicMonth = context.getResources().getString(R.string.hamele);
        } else if (month == 12) {
        	amharicMonth = context.getResources().getString(R.string.nehase);
        } else if (month == 13) {
        	amharicMonth = context.getResources().getString(R.string.paugme);
        }

        return amharicMonth;
    }
}
