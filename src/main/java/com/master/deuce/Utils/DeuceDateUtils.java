/*
 * Converts between Date objects and text with SimpleDateFormat in an English locale, so day and
 * month names parse the same way on any device. Both directions return null instead of throwing
 * when the input is null, and a parse failure is logged and also gives null.
 */
package com.master.deuce.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeuceDateUtils {

    private static final String TAG = DeuceDateUtils.class.getSimpleName();

    public static final String FORMAT_DB = "EEE MMM dd HH:mm:ss yyyy";
    /**
     * Same pattern as FORMAT_DB, so a date written with one parses with the other.
     */
    public static final String FORMAT_MAIN = "EEE MMM dd HH:mm:ss yyyy";

    public static Date stringToDate(String format, String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Date result = null;
        if (date != null) {
            try {
                result = simpleDateFormat.parse(date);
            } catch (ParseException e) {
                Logger.e(TAG, "unable to parse date: " + date, e);
            }
        }

        return result;
    }

    public static String dateToString(String format, Date date) {
        String result = null;
        if (date != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            result = simpleDateFormat.format(date);
        }

        return result;
    }
}
