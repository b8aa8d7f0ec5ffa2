/*
 * EventTime is a start date and an optional end date that also records whether each date carries a
 * time of day, and it orders instances by start date for sorting. Both constructors and setEndDate
 * recompute the matching flag from the stored date, so the flags follow the dates supplied through
 * them. Its own parcel form is two formatted date strings, start then end, read back with the same
 * pattern through the two-date constructor.
 */
package com.master.deuce.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.master.deuce.Utils.DeuceDateUtils;

import java.util.Calendar;
import java.util.Date;

public class EventTime implements Parcelable, Comparable<EventTime> {
    private Date mStartDate;
    private Date mEndDate;
    private boolean isStartTimePresent = false;
    private boolean isEndTimePresent = false;

    public EventTime(Date startDate) {
        mStartDate = startDate;
        setStartTimePresentStatus();
    }

    public EventTime(Date startDate, Date endDate) {
        mStartDate = startDate;
        mEndDate = endDate;

        setStartTimePresentStatus();
        setEndTimePresentStatus();
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
        setEndTimePresentStatus();
    }

    /*
    Private methods used setting booleans if a time of day is present for start and end date
     */
    private void setStartTimePresentStatus() {
        // A time counts as present when the hour, minute or second is non-zero in the default
        // Calendar's time zone; for example 14:30:00 sets the flag, while exactly 00:00:00 leaves
        // it false and the date is treated as a whole day.
        if(mStartDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mStartDate);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int sec = calendar.get(Calendar.SECOND);

            if(hour != 0 || min != 0 || sec != 0) {
                isStartTimePresent = true;
            }
        }
    }

    private void setEndTimePresentStatus() {
        // A null end date skips the check; otherwise the same midnight rule as the start date
        // applies.
        if(mEndDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mEndDate);

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);

            if(hour != 0 || min != 0 || sec != 0) {
                isEndTimePresent = true;
            }
        }
    }

    public boolean isStartTimePresent() {
        return isStartTimePresent;
    }

    public boolean isEndTimePresent() {
        return isEndTimePresent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DeuceDateUtils.dateToString("EEE MMM dd HH:mm:ss yyyy", mStartDate));
        dest.writeString(DeuceDateUtils.dateToString("EEE MMM dd HH:mm:ss yyyy", mEndDate));
    }

    public static final Parcelable.Creator<EventTime> CREATOR = new Parcelable.Creator<EventTime>() {
        @Override
        public EventTime createFromParcel(Parcel source) {
            Date startDate = DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", source.readString());
            Date endDate = DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", source.readString());

            return new EventTime(startDate, endDate);
        }

        @Override
        public EventTime[] newArray(int size) {
            return new EventTime[size];
        }
    };

    /*
    Method used for the purpose of sorting
     */

    @Override
    public int compareTo(@NonNull EventTime eventTime) {
        // Returns negative, zero or positive per Date.compareTo, so a start of 9:00 sorts before
        // one of 10:00 on the same day.
        return this.getStartDate().compareTo(eventTime.getStartDate());
    }
}
