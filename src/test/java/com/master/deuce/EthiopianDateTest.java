/*
 * Checks conversion between Gregorian calendars and AmharicDate in both directions through
 * DateUtils. It covers the Pagume month around the new year and the Gregorian leap day, the
 * six-hour shift of clock hours, and the Amharic day and month names read through the application
 * context. assertGregorian compares instants, so a date built without a time must come back at
 * midnight.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.master.deuce.date.AmharicDate;
import com.master.deuce.date.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EthiopianDateTest extends AppTest {

    @Test
    public void ethiopianDatesConvertToGregorianAndBack() {
        // New year after a year with six Pagume days, and the Pagume days around it.
        assertGregorian(2023, Calendar.SEPTEMBER, 12, new AmharicDate(2016, 1, 1));
        // 2015 ends with a sixth Pagume day, so 13/6 is the day before the 2016 new year on
        // September 12.
        assertGregorian(2023, Calendar.SEPTEMBER, 11, new AmharicDate(2015, 13, 6));
        // 2016 has only five Pagume days, so the next new year comes one Gregorian day earlier, on
        // September 11.
        assertGregorian(2024, Calendar.SEPTEMBER, 10, new AmharicDate(2016, 13, 5));
        assertGregorian(2024, Calendar.SEPTEMBER, 11, new AmharicDate(2017, 1, 1));
        // The Gregorian leap day.
        assertGregorian(2024, Calendar.FEBRUARY, 29, new AmharicDate(2016, 6, 21));

        // The reverse direction starts from Gregorian calendars with no time of day.
        assertEthiopian(2015, 13, 6, new GregorianCalendar(2023, Calendar.SEPTEMBER, 11));
        assertEthiopian(2016, 1, 1, new GregorianCalendar(2023, Calendar.SEPTEMBER, 12));
        assertEthiopian(2016, 6, 21, new GregorianCalendar(2024, Calendar.FEBRUARY, 29));
        // Since 6/21 is February 29, month 6 (30 days) ends on March 9 and month 7 starts on March
        // 10, so the leap day moves this boundary.
        assertEthiopian(2016, 7, 1, new GregorianCalendar(2024, Calendar.MARCH, 10));
    }

    @Test
    public void timesShiftBySixHoursBothWays() {
        // 10:15:30 less six hours gives hour 4, with minutes kept; the round trip compares getTime
        // to the millisecond, so seconds must survive too.
        AmharicDate morning = DateUtils.GetAmharicDateFromGregorianCalender(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 10, 15, 30));
        assertEquals(4, morning.getHour());
        assertEquals(15, morning.getMinute());
        Calendar back = DateUtils.GetGregorianCalenderFromAmharicDate(morning);
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 10, 15, 30).getTime(), back.getTime());

        // On the hour, 9:00 gives hour 3, and converting back gives the exact same instant.
        AmharicDate onTheHour = DateUtils.GetAmharicDateFromGregorianCalender(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 9, 0));
        assertEquals(3, onTheHour.getHour());
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 9, 0).getTime(), DateUtils.GetGregorianCalenderFromAmharicDate(onTheHour).getTime());

        // Early morning is the last hours of the Ethiopian night: 5:30 is 11:30.
        AmharicDate early = DateUtils.GetAmharicDateFromGregorianCalender(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 5, 30));
        // 5 minus 6 wraps round to 11 rather than going negative.
        assertEquals(11, early.getHour());
        assertEquals(30, early.getMinute());

        // Gregorian midnight maps to hour 0, not 6, and converts back to the same instant.
        AmharicDate midnight = DateUtils.GetAmharicDateFromGregorianCalender(new GregorianCalendar(2024, Calendar.MARCH, 1));
        assertEquals(0, midnight.getHour());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 1).getTime(), DateUtils.GetGregorianCalenderFromAmharicDate(midnight).getTime());
    }

    @Test
    public void amharicNamesOfDaysAndMonths() {
        // The names come from the app's resources, so a Robolectric application context is needed.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("ዓርብ", AmharicDate.getAmharicDayName(context, "friday"));
        // A day name can also be looked up by Calendar day constant as well as by English name.
        assertEquals("እሑድ", AmharicDate.getAmharicDayName(context, Calendar.SUNDAY));
        // An unknown day name gives an empty string rather than an exception.
        assertEquals("", AmharicDate.getAmharicDayName(context, "someday"));
        assertEquals("መስከረም", AmharicDate.getAmharicMonthName(context, 1));
        assertEquals("ጳጉሜ", AmharicDate.getAmharicMonthName(context, 13));
        // Months run from 1 to 13; 14 is outside that range and gives an empty string.
        assertEquals("", AmharicDate.getAmharicMonthName(context, 14));
    }

    private static void assertGregorian(int year, int month, int day, AmharicDate date) {
        assertEquals(new GregorianCalendar(year, month, day).getTime(), DateUtils.GetGregorianCalenderFromAmharicDate(date).getTime());
    }

    /**
     * Joins year, month and day into one string on each side, so a failure shows the whole date at
     * once.
     */
    private static void assertEthiopian(long year, long month, long day, Calendar calendar) {
        AmharicDate date = DateUtils.GetAmharicDateFromGregorianCalender(calendar);
        assertEquals(year + "-" + month + "-" + day, date.getYear() + "-" + date.getMonth() + "-" + date.getDate());
    }
}
