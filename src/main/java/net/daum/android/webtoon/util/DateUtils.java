/*
 * Converts compact digit date strings into display formats by slicing fixed positions, parses
 * yyyyMMddHHmmss strings into epoch milliseconds, and turns millisecond differences into
 * remaining-time labels. The slicing formatters return an empty string when the input is null or
 * too short, because the exception is swallowed. getMillSec and getCurrentDateTime use the same
 * pattern, so comparisons against the current time are made to the second. getTodayWeek also
 * changes the JVM default time zone.
 */
package net.daum.android.webtoon.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.daum.android.webtoon.model.Webtoon.Weekday;

/**
 * 일자 또는 요일 관련 유틸
 * 
 */
public class DateUtils {

	/**
	 * yyyyMMdd 형식의 문자열을 delimiter로 구분된 날짜로 바꾼다.
	 */
	public static String getFormattedDate(String date, String delimiter) {
		String returnString = "";
		try {
			// Example: "12345678" with "-" gives "1234-56-78"; characters after position 8 are
			// ignored.
			returnString = date.substring(0, 4) + delimiter + date.substring(4, 6) + delimiter + date.substring(6, 8);
		} catch (Exception e) {
		}

		return returnString;
	}

	public static boolean isInDaysFromNow(Date date, int daysFromNow) {
		boolean isInDays = false;
		if (date != null) {
			Calendar past = Calendar.getInstance();
			// True when the date is strictly later than now minus daysFromNow days, so future
			// dates also count. A null date gives false.
			past.add(Calendar.DAY_OF_MONTH, -1 * daysFromNow);
			if (past.getTimeInMillis() < date.getTime()) {
				isInDays = true;
			}
		}
		return isInDays;
	}
	
	public static boolean isInDayFromDates(String startDate, String endDate) {
		boolean isInDays = false;
		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
			try {
				// Both bounds are inclusive and must match yyyyMMddHHmmss. An unparseable bound
				// makes getMillSec throw, and the catch turns that into false.
				long now = getMillSec(getCurrentDateTime());
				long start = getMillSec(startDate);
				long end = getMillSec(endDate);
				if (now >= start && now <= end) {
					isInDays = true;
				}
			} catch (Exception e) {}
		}
			
		return isInDays;
	}

	/**
	 * yyyyMMddHHmm 형식의 문자열을 yy.MM.dd HH:mm 형식으로 바꾼다.
	 */
	public static String getFormattedPurchaseDate(String date) {		
		String returnString = "";
		try {
			// The first two year digits are dropped and positions 2 to 11 are regrouped, so the
			// input needs at least 12 characters.
			returnString = date.substring(2, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
		} catch (Exception e) {}
		
		return returnString;
	}

	/**
	 * yyyyMMddHHmm 형식의 문자열을 yy.MM.dd HH:mm 형식으로 바꾼다.
	 */
	public static String getFormattedEventEndDate(String date) {
		String returnString = "";
		try {
			returnString = date.substring(2, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
		} catch (Exception e) {
			
		}
		return returnString;
	}

	/**
	 * yyyyMMdd 형식의 문자열을 yy.MM.dd 형식으로 바꾼다.
	 */
	public static String getFormattedCouponDate(String date) {
		String returnString = "";
		try {
			returnString = date.substring(2, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
		} catch (Exception e) {
		}

		return returnString;
	}
	
	public static String getFormattedRankingDate(String date) {
		String returnString = "";
		try {
			// Unlike the coupon and episode formats, this one keeps all four year digits.
			returnString = date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
		} catch (Exception e) {
		}

		return returnString;
	}

	public static String getFormattedEpisodeCreateDate(String date) {
		String returnString = "";
		try {
			returnString = date.substring(2, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
		} catch (Exception e) {
		}

		return returnString;
	}

	public static long getMillSec(String date) {
		Calendar cal = Calendar.getInstance(new Locale("Korean", "Korea"));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);

		Date dateFormatDate = null;
		try {
			dateFormatDate = sdf.parse(date);
		} catch (ParseException e) {
		}

		// Precondition: the input must match the pattern. On a parse failure the date stays null,
		// setTime throws NullPointerException, and only callers with their own catch recover.
		cal.setTime(dateFormatDate);
		Date tempDate = new Date(cal.getTime().getTime());

		long dateTimeMillSec = tempDate.getTime();

		return dateTimeMillSec;
	}

	public static String getCurrentDateTime() {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);

		Date currentTime = new Date();

		return mSimpleDateFormat.format(currentTime);
	}

	public static String getCurrentYear() {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy", Locale.KOREA);

		Date currentTime = new Date();

		return mSimpleDateFormat.format(currentTime);
	}

	public static boolean isValidLeftTime(long endDateTime, long currentDateTime) {
		// Converts the millisecond gap into fractional days; the result is true only if the end is
		// strictly after the current time.
		double d_remain_time = ((endDateTime - currentDateTime) / 24.00 / 60.00 / 60.00 / 1000.00);
		boolean returnValue = false;

		if (d_remain_time > 0.00) {
			returnValue = true;
		}

		return returnValue;
	}

	public static String getLeftTimeFormatted(long endDateTime, long currentDateTime) {
		int day = 0, hh = 0, mm = 0;
		double d_remain_day;
		// Example: a gap of 183,600,000 ms is 2.125 days, which gives day 2, then 0.125 × 24 = 3
		// hours, then 0 minutes: "2일 3시간 0분 남음".
		double d_remain_time = ((endDateTime - currentDateTime) / 24.00 / 60.00 / 60.00 / 1000.00);

		if (d_remain_time > 0.00) {
			day = (int) d_remain_time;
			d_remain_day = (d_remain_time - day) * 24.00;
			hh = (int) d_remain_day;
			d_remain_day = (d_remain_day - (int) d_remain_day) * 60;
			mm = (int) d_remain_day;
		}

		String returnString;

		// A gap that is zero, negative or under one minute leaves every field 0, so it is shown as
		// used up.
		if (day == 0 && hh == 0 && mm == 0) {
			returnString = "사용 완료";
		} else {
			returnString = day + "일 " + hh + "시간 " + mm + "분 남음";
		}

		return returnString;

	}

	public static String getLeftDayOrMinutePreviewFormatted(long endDateTime) {
		String returnString;

		// The end time is measured against the current time, rounded to the second through the
		// shared format.
		long currentDateTime = DateUtils.getMillSec(DateUtils.getCurrentDateTime());

		double d_remain_time = ((endDateTime - currentDateTime) / 24.00 / 60.00 / 60.00 / 1000.00);
		int day = 0, hh = 0, mm = 0;
		double d_remain_day = 0.0;

		if (d_remain_time > 0.00) {
			day = (int) d_remain_time;
			d_remain_day = (d_remain_time - day) * 24.00;
			hh = (int) d_remain_day;
			d_remain_day = (d_remain_day - (int) d_remain_day) * 60;
			mm = (int) d_remain_day;

			String shh, smm;
			shh = (hh >= 10) ? String.valueOf(hh) : "0" + hh;
			smm = (mm >= 10) ? String.valueOf(mm) : "0" + mm;

			if (day >= 1) {
				// day + 1 is added as ints before the text is attached, so 2.125 days shows "3일 후
				// 무료".
				returnString = day + 1 + "일 후 무료";
			} else {
				// Under one day, the time is shown as zero-padded hours and minutes, so 0.125 days
				// gives "03:00 후 무료".
				returnString = shh + ":" + smm + " 후 무료";
			}
		} else {
			returnString = "무료 예정";
		}
		return returnString;
	}

	public static String getYesterDay(String dt) {

		long chStart = 0;
		// Parses with the default time zone, after removing dashes from the input.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		String paramDt;

		try {
			// An empty string is returned unchanged, and a parse failure returns "".
			if (!"".equals(dt)) {
				paramDt = dt.replaceAll("-", "");
				// Subtracts exactly 86,400,000 ms, which is 24 hours, and formats the result back
				// into the same pattern.
				chStart = df.parse(paramDt).getTime() - 86400000L;
				java.util.Date chYDate = new java.util.Date(chStart);
				dt = df.format(chYDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			dt = "";
		}
		return dt;

	}

	public static Weekday getTodayWeek() {
		Weekday weekday = null;

		try {

			// Changes the default time zone for the whole process, which affects every later
			// default-zone Calendar and SimpleDateFormat, including getMillSec.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
			Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
			Weekday[] week = { Weekday.Sunday, Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday, Weekday.Thursday, Weekday.Friday, Weekday.Saturday };

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
			// Sunday-first array.
			weekday = week[mCal.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			// Any failure falls back to Weekday.New instead of returning null.
			weekday = Weekday.New;
		}

		return weekday;
	}

}
