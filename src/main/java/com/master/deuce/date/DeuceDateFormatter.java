/*
 * Turns EventTime start and end dates into display strings. It uses US-locale SimpleDateFormat
 * patterns in the device's default time zone, and picks the pattern with hour, minute and AM/PM
 * when the event flags a time as present. formatGregorian works from one EventTime and drops the
 * end for all-day events. formatForDisplay takes the start and end from two EventTime objects and
 * shows only the start when both fall on the same day. construct assembles a text line from parts
 * and localized connector words, which is why a Context is kept.
 */
package com.master.deuce.date;

import android.content.Context;

import com.master.deuce.R;
import com.master.deuce.model.EventTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Convert EventTime to string
 *
 */
@SuppressWarnings("SimpleDateFormat")
public class DeuceDateFormatter {
    /**
     * Read only by construct, to look up R.string.bea and R.string.from.
     */
    private Context mContext;

    /**
     * Initialize with necessary resources
     *
     * @param context Resources to use
     */
    public DeuceDateFormatter(Context context) {
        mContext = context;
    }

    /**
     * Format given event
     *
     * @param eventTime event time
     * @return formatted string
     */
    public String formatGregorian(EventTime eventTime, boolean allDay) {
        // Returns null rather than an empty string when there is no start to format. The end date
        // is optional.
        if (eventTime == null || eventTime.getStartDate() == null) return null;

        String startDate = null;
        String endDate = null;

        SimpleDateFormat dateWithoutAMPM = new SimpleDateFormat("EEE, LLL dd", Locale.US);
        dateWithoutAMPM.setTimeZone(TimeZone.getDefault());

        // Gives strings such as "Mon, Jan 05, 03:30 PM". hh is the 12-hour clock, so the AM/PM
        // marker is what tells morning from afternoon.
        SimpleDateFormat dateWithAMPM = new SimpleDateFormat("EEE, LLL dd, hh:mm aa", Locale.US);
        dateWithAMPM.setTimeZone(TimeZone.getDefault());

        if (eventTime.isStartTimePresent()) {
            startDate = dateWithAMPM.format(eventTime.getStartDate());
        } else {
            startDate = dateWithoutAMPM.format(eventTime.getStartDate());
        }

        // End date exists
        if (eventTime.getEndDate() != null) {
            if (eventTime.isEndTimePresent()) {
                endDate = dateWithAMPM.format(eventTime.getEndDate());
            } else {
                endDate = dateWithoutAMPM.format(eventTime.getEndDate());
            }
        }

        // All day events show only the start
        if (endDate == null) {
            // With no end, or for an all-day event, only the start is shown. Otherwise the result
            // reads "start - end".
            return startDate;
        } else if (allDay) {
            return startDate;
        } else {
            return String.format("%s - %s", startDate, endDate);
        }
    }

    /**
     * Format given event
     *
     * @param startDate event start date
     * @return formatted string
     */
    public String formatForDisplay(EventTime startDate, EventTime endDate) {
        // Both arguments are dereferenced, so neither may be null. Only the start fields of the
        // first and the end fields of the second are read.
        SimpleDateFormat dateWithoutAMPM = new SimpleDateFormat("EEE, LLL dd", Locale.US);
        dateWithoutAMPM.setTimeZone(TimeZone.getDefault());

        SimpleDateFormat dateWithAMPM = new SimpleDateFormat("EEE, LLL dd, hh:mm aa", Locale.US);
        dateWithAMPM.setTimeZone(TimeZone.getDefault());

        String startDateString = null;

        String endDateString = null;

        if (startDate.isStartTimePresent()) {
            startDateString = dateWithAMPM.format(startDate.getStartDate());
        } else {
            startDateString = dateWithoutAMPM.format(startDate.getStartDate());
        }

        if (endDate.getEndDate() != null) {
            // Calculate end date millis
            Calendar eDate = Calendar.getInstance();
            eDate.setTime(endDate.getEndDate());

            // End date exists
            if (endDate.getEndDate() != null) {
                if (endDate.isEndTimePresent()) {
                    endDateString = dateWithAMPM.format(endDate.getEndDate());
                } else {
                    endDateString = dateWithoutAMPM.format(endDate.getEndDate());
                }
            }

            // Calculate start date millis
            Calendar sDate = Calendar.getInstance();
            sDate.setTime(startDate.getStartDate());

            // Compares the calendar day in the default time zone. A 10:00 AM to 2:00 PM range on
            // one day shows just the start, while any range that crosses midnight shows both ends.
            if (sDate.get(Calendar.YEAR) == eDate.get(Calendar.YEAR) &&
                    sDate.get(Calendar.DAY_OF_YEAR) == eDate.get(Calendar.DAY_OF_YEAR)) {
                return startDateString;
            } else {
                return String.format("%s - %s", startDateString, endDateString);
            }
        } else {
            return startDateString;
        }
    }

    /**
     * Build a recurrence string; "%s" in the pattern is replaced by the value or a blank
     */
    private String construct(boolean useBea, boolean includeValue, String time, String unit, long value, long date, long hour, long minute) {
        // A time counts as present unless both hour and minute are zero, so 0:30 still prints.
        boolean timePresent = !(hour == 0 && minute == 0);

        StringBuilder sb = new StringBuilder(24);
        sb.append(time);
        sb.append(" ");
        sb.append(unit);
        sb.append(" ");
        sb.append(date);
        // String.format fills this placeholder at the end, with either the value padded by spaces
        // or a single space.
        sb.append("%s");

        if (timePresent) {
            if (useBea) {
                sb.append(mContext.getResources().getString(R.string.bea));
            } else {
                sb.append(mContext.getResources().getString(R.string.from));
            }
        }

        if (timePresent) {
            sb.append(" ");
            sb.append(hour);
            sb.append(":");
            // Minute is zero-padded but hour is not, giving 9:05 rather than 09:05.
            sb.append(String.format("%02d", minute));
        }

        // Example: time "T", unit "U", value 3, date 15, hour 9, minute 5 and useBea false give "T
        // U 15 3 " followed by the from string and " 9:05". With includeValue false, the value and
        // its spaces shrink to a single space.
        if (includeValue) {
            return String.format(sb.toString(), " " + value + " ");
        }
        return String.format(sb.toString(), " ");
    }
}
