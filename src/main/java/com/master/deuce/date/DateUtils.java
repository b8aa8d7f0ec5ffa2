package com.master.deuce.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implementation of Date/Calendar conversions functions 
 *
 */
public class DateUtils {
	/* Some useful statics. */
	public static int JGREG = 15 + 31*(10+12*1582);
	/**
	 * Divided by 86400 this is half a second as a fraction of a day, added before truncating a
	 * Julian day.
	 */
	public static double HALFSECOND = 0.5;
	/**
	 * Julian-day base shared by both Amharic conversions; they only round-trip while both use the
	 * same value.
	 */
	private static final long offset = 1723856L;
			
	/**
	 * Sunday is 0 and Saturday 6; an unmatched name returns -1.
	 */
	public static int getDayIndex(String dayName) {
		int day = -1;

		if (dayName.equalsIgnoreCase("Sunday")) {
			day = 0;
		} else if (dayName.equalsIgnoreCase("Monday")) {
			day = 1;
		} else if (dayName.equalsIgnoreCase("Tuesday")) {
			day = 2;
		} else if (dayName.equalsIgnoreCase("Wednesday")) {
			day = 3;
		} else if (dayName.equalsIgnoreCase("Thursday")) {
			day = 4;
		} else if (dayName.equalsIgnoreCase("Friday")) {
			day = 5;
		} else if (dayName.equalsIgnoreCase("Saturday")) {
			day = 6;
		} else if (dayName.equalsIgnoreCase("Sunday")) {
			day = 7;
		}

		return day;
	}
	
	public static Calendar GetGregorianCalenderFromAmharicDate(AmharicDate amharicDate) {
		double julianDate = GetJulianNumberFromAmharicDateComponents(amharicDate);
		int[] gregorianDate = fromJulianToCalenderDate(julianDate);
		int hour = 0, minute = 0, second = 0;
		// An hour of -1 means no time, so the result is at midnight.
		if (amharicDate.getHour() != -1) {
			// Only hour 0 with minute 0 resets the whole time to midnight.
			if (amharicDate.getHour() == 0 && amharicDate.getMinute() == 0) {
				hour = minute = second = 0;
			} else {
				// The Amharic hour is shifted forward by six, e.g. hour 3 becomes 9.
				hour = amharicDate.getHour() + 6;
				minute = amharicDate.getMinute();
				second = amharicDate.getSecond();
			}

			// GregorianCalendar months are 0-based, while the converted month is 1-based.
			return new GregorianCalendar(gregorianDate[0], gregorianDate[1]-1, gregorianDate[2], hour, minute, second);
		}

		return new GregorianCalendar(gregorianDate[0], gregorianDate[1]-1, gregorianDate[2]);
	}

	public static AmharicDate GetAmharicDateFromGregorianCalender(Calendar calendar){
		AmharicDate amharicDate;
		double julianNumber = toJulianFromCalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE));

		amharicDate = DateUtils.getAmharicDateFromJulianNumber(julianNumber);
		// Only hour 0 with minute 0 counts as midnight; the seconds are not checked.
		if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
			amharicDate.setHour(0);
			amharicDate.setMinute(0);
			amharicDate.setSecond(0);
		} else {
			// E.g. HOUR_OF_DAY 14 gives 2, so hour 8; HOUR_OF_DAY 20 gives 8, so hour 2; the early
			// morning hours before 6 end the night, so HOUR_OF_DAY 5 gives hour 11.
			if (calendar.get(Calendar.HOUR_OF_DAY) < 6)
				amharicDate.setHour(calendar.get(Calendar.HOUR_OF_DAY) + 6);
			else if ((calendar.get(Calendar.HOUR_OF_DAY) - 12) <= 6)
				amharicDate.setHour((calendar.get(Calendar.HOUR_OF_DAY) - 12) + 6);
			else
				amharicDate.setHour((calendar.get(Calendar.HOUR_OF_DAY) - 12) - 6);
			amharicDate.setMinute(calendar.get(Calendar.MINUTE));
			amharicDate.setSecond(calendar.get(Calendar.SECOND));
		}

		return amharicDate;
	}

	private static long GetJulianNumberFromAmharicDateComponents(AmharicDate amharicDate){
		// Integer year/4 adds one leap day per four years. E.g. year 4, month 1, date 1 gives
		// offset + 1460 + 1 + 30 + 1 - 31 = offset + 1461.
		return ( offset + 365 * amharicDate.getYear() + ( amharicDate.getYear() / 4 ) + 30 * amharicDate.getMonth() + amharicDate.getDate() - 31 );
	}
	
	/**
	 * Inverse of the Amharic-to-Julian step, splitting the day count into 1461-day four-year
	 * cycles.
	 */
	private static AmharicDate getAmharicDateFromJulianNumber(double julianNumber){
		double r, n, year, month, day;
		
		r = julianNumber - offset;
		day = r % 1461;
		// day / 1460 is 1 only on the cycle's last day, which stays in year 3 as day 365 (month
		// 13, day 6).
		n = day % 365 + (Math.floor(day / 1460)) * 365;
		// E.g. r = 1461 gives cycle 1 and day 0, so year 4, month 1, day 1.
		year = 4 * Math.floor(r / 1461) + Math.floor(day / 365) - Math.floor(day / 1460);
		month = Math.floor(n / 30) + 1;
		day = (n % 30) + 1;
		
		return new AmharicDate((long)year, (long)month, (long)day);
	}

	/*
	 * Converts a Julian Day to a Gregorian Calendar date.
	 * @param julianDate the Julian date in "double" format.
	 * @return the Gregorian calendar date as an int[] of size 3, element[0]
	 * represents the year, element[1] the month, and element[2] the date.
	 */
	private static int[] fromJulianToCalenderDate(double julianDate) {
		int jalpha, ja, jb, jc, jd, je, year, month, date;
		// The nudge keeps a value just below a whole day from truncating to the day before.
		double julian = julianDate + (HALFSECOND / 86400.0);

		ja = (int) julian;

		if (ja >= JGREG) {
			jalpha = (int) (((ja - 1867216) - 0.25) / 36524.25);
			ja = ja + 1 + jalpha - jalpha / 4;
		}

		jb = ja + 1524;
		jc = (int) (6680.0 + ((jb - 2439870) - 122.1) / 365.25);
		jd = 365 * jc + jc / 4;
		je = (int) ((jb - jd) / 30.6001);
		date = jb - jd - (int) (30.6001 * je);
		month = je - 1;
		if (month > 12) {
			month = month - 12;
		}
		year = jc - 4715;
		if (month > 2) {
			year = year - 1;
		}
		// There is no year 0, so 0 becomes -1 and the years before it shift down by one.
		if (year <= 0) {
			year = year - 1;
		}

		return new int[] { year, month, date };
	}

	/*
	 * Converts a Gregorian date to a Julian Day.
	 * @return the equivalent Julian Day
	 */
	private static double toJulianFromCalendarDate(int year, int month,
			int date) {
		double julianDate;
		int julianYear = year;
		// Moves negative years up by one to close the gap left by the missing year 0.
		if (year < 0) {
			julianYear++;
		}
		int julianMonth = month;
		// January and February count as months 13 and 14 of the previous year, so a leap day falls
		// at the year's end.
		if (month > 2) {
			julianMonth++;
		} else {
			julianYear--;
			julianMonth += 13;
		}

		julianDate = Math.floor(365.25 * julianYear) + Math.floor(30.6001 * julianMonth)
				+ date + 1720995.0;
		// Uses the same date + 31*(month + 12*year) encoding as JGREG, which is 588829 for 15
		// October 1582.
		if (date + 31 * (month + 12 * year) >= JGREG) {
			// change over to Gregorian calendar
			int ja = (int) (0.01 * julianYear);
			// E.g. year 2024 gives ja = 20, a correction of 2 - 20 + 5 = -13 days.
			julianDate += 2 - ja + (0.25 * ja);
		}

		return Math.floor(julianDate);
	}	

}
