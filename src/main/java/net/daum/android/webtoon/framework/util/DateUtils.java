/*
 * Static helpers that format and parse times with Korean-locale patterns and turn minute or
 * millisecond differences into short Korean labels, such as time left or time since posting.
 * Several methods reuse one shared Calendar and set its time before each read. Most parsing
 * helpers swallow ParseException and return 0, null or false instead.
 */
package net.daum.android.webtoon.framework.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 날짜관련 Util 클래스.
 */
public final class DateUtils {

    /**
     * Shared by getDayOfWeekAtNow, getMillSecForPattern and isInDaysFromNow, each of which sets
     * its time before reading it.
     */
    private static Calendar cal = GregorianCalendar.getInstance(Locale.KOREA);

    /**
     * Uses Calendar numbering, from Sunday as 1 to Saturday as 7.
     */
    public static int getDayOfWeekAtNow(){
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 0 is treated as no value and gives an empty string instead of the epoch date.
     */
    public static String printForPattern(String pattern, long timeMillis) {
        if (timeMillis == 0) return "";
        return (new SimpleDateFormat(pattern, Locale.KOREA)).format(new Date(timeMillis));
    }

    /**
     * Null, empty and unparseable input all return 0, so the result cannot be told apart from the
     * epoch.
     */
    public static long getMillSecForPattern(String pattern, String time) {
        if(TextUtils.isEmpty(time))

            return 0;

        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.KOREA);
        Date d;
        try {
            d = formatter.parse(time);
        } catch (ParseException e) {
            return 0;
        }
        cal.setTime(d);
        return cal.getTimeInMillis();
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date getDateForPattern(String pattern, String time) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.KOREA);
        try {
            return formatter.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when date is later than now minus day days. With day 7, a date 3 days ago gives true, 8
     * days ago gives false, and any future date gives true.
     */
    public static boolean isInDaysFromNow(Date date, int day) {
        if (date == null) return false;
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.DATE, day * -1);
        return cal.getTimeInMillis() < date.getTime();
    }

    public static int getEndDate(long endDate) {
        long nowTime = System.currentTimeMillis();
        long diffTime = endDate - nowTime;

        // Integer division truncates toward zero: 36 hours ahead gives 1, 36 hours past gives -1,
        // and anything under a day either way gives 0.
        return (int)(diffTime / (24 * 60 * 60 * 1000));
    }
    
    /**
     * Splits minutes into days, hours and minutes and skips zero parts. 1500 gives 1 day, 1 hour
     * and 0 minutes, so "1일 1시간 남음". An input of 0 falls through to the 1-minute label.
     */
    public static String getLeftTimeGidamooStrFromMinutes(long minutes) {
        long day = minutes / (24 * 60);
        minutes %= (24 * 60);
        long hour = minutes / 60;
        minutes %= 60;
        long min = minutes % 60;
        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(day).append("일 ");
        }
        if (hour > 0) {
            builder.append(hour).append("시간 ");
        }
        if (min > 0) {
            builder.append(min).append("분 ");
        }
        if (day == 0 && hour == 0 && min == 0) {
            builder.append("1분 ");
        }
        
        builder.append("남음");
        
        return builder.toString();
    }

    /**
     * Shows at most two units, because limitCount counts days and hours and minutes are added only
     * while fewer than two are present. 1505 gives "이용권 1일 1시간 후 충전" with the 5 minutes dropped,
     * while 65 gives "이용권 1시간 5분 후 충전".
     */
    public static String getLeftTimeGidamooCabinetFormatted(long minutes) {
        long day = minutes / (24 * 60);
        minutes %= (24 * 60);
        long hour = minutes / 60;
        minutes %= 60;
        long min = minutes % 60;
        StringBuilder builder = new StringBuilder();
        builder.append("이용권 ");

        int limitCount = 0;
        if (day > 0) {
            limitCount ++;
            builder.append(day).append("일 ");
        }

        if (hour > 0 ) {
            limitCount ++;
            builder.append(hour).append("시간 ");
        }

        if (min > 0 && limitCount < 2) {
            builder.append(min).append("분 ");
        }

        if (day == 0 && hour == 0 && min == 0) {
            builder.append("1분 ");
        }

        builder.append("후 충전");

        return builder.toString();
    }
    
    /**
     * Same split as getLeftTimeGidamooStrFromMinutes but without a suffix, so the result keeps a
     * trailing space.
     */
    public static String getLeftTimeStrFromMinutes(long minutes) {
        long day = minutes / (24 * 60);
        minutes %= (24 * 60);
        long hour = minutes / 60;
        minutes %= 60;
        long min = minutes % 60;
        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(day).append("일 ");
        }
        if (hour > 0) {
            builder.append(hour).append("시간 ");
        }
        if (min > 0) {
            builder.append(min).append("분 ");
        }
        if (day == 0 && hour == 0 && min == 0) {
            builder.append("1분 ");
        }
        
        return builder.toString();
    }

    public static String getCreatedAtTimeStrFromMillisecond(long createdAt){
        long nowTime = System.currentTimeMillis();
        // Counts elapsed whole minutes. A future createdAt makes every part negative and ends on
        // "방금전".
        long diffTime = (nowTime - createdAt) / (60 * 1000);

        long day = diffTime / (24 * 60);
        diffTime %= (24 * 60);
        long hour = diffTime / 60;
        diffTime %= 60;
        long min = diffTime % 60;

        // More than seven full days switches to a date label, so exactly 7 days still reads "7일전".
        // Only the largest nonzero unit is shown: 1 day 5 hours gives "1일전".
        if(day > 7) {
            return printForPattern("yyyy.MM.dd", createdAt);
        } else {
            StringBuilder builder = new StringBuilder();
            if (day > 0) {
                builder.append(day).append("일전");
            } else if( hour > 0){
                builder.append(hour).append("시간전");
            } else if( min > 0){
                builder.append(min).append("분전");
            } else {
                builder.append("방금전");
            }

            return builder.toString();
        }

    }

    public static String getCreatedAtTimeStrFromMillisecond(long createdAt, int dayLimit){
        // A negative limit or timestamp gives an empty string.
        if (dayLimit < 0 || createdAt < 0) {
            return "";
        }
        long nowTime = System.currentTimeMillis();
        long diffTime = (nowTime - createdAt) / (60 * 1000);

        long day = diffTime / (24 * 60);
        diffTime %= (24 * 60);
        long hour = diffTime / 60;
        diffTime %= 60;
        long min = diffTime % 60;

        // A dayLimit of 0 turns off the date fallback, so old items still read as N일전. With
        // dayLimit 3, an item 4 days old prints as yyyy.MM.dd.
        if (dayLimit != 0 && day > dayLimit) {
            return printForPattern("yyyy.MM.dd", createdAt);
        } else {
            StringBuilder builder = new StringBuilder();
            if (day > 0) {
                builder.append(day).append("일전");
            } else if( hour > 0){
                builder.append(hour).append("시간전");
            } else if( min > 0){
                builder.append(min).append("분전");
            } else {
                builder.append("방금전");
            }

            return builder.toString();
        }

    }

    public static String getCurrentDateTime(){
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
    }

    public static String getLeftTimePreviewFormatted(long endDate) {
        // Formatting now and parsing it back drops the milliseconds, so nowDate is the current
        // whole second.
        long nowDate = DateUtils.getMillSecForPattern("yyyyMMddHHmmss", DateUtils.getCurrentDateTime());
        //현재시간이 endDate이상이면 yy. MM. dd 형식
        if (endDate <= nowDate) {
            return DateUtils.printForPattern("yy. MM. dd", endDate);
        } else {
            final long NUMBER_OF_MILLISECONDS_IN_ONE_DAY = 24 * 60 * 60 * 1000L;
            double diffDay = (double) (endDate - nowDate) / (double) NUMBER_OF_MILLISECONDS_IN_ONE_DAY;
            if (diffDay > 0) {
                int day = (int) diffDay;
                double diffHour = (diffDay - day) * 24.0;
                int hour = (int) diffHour;
                double diffMinute = (diffHour - hour) * 60.0;
                int min = (int) diffMinute;
                String hourFormatted = String.format("%02d", hour);
                String minuteFormatted = String.format("%02d", min);
                // A day or more is rounded up by adding 1, so 1.5 days gives "2일 후 무료". Under a
                // day shows zero-padded hours and minutes: 0.1 day is 2.4 hours, giving "02:24 후
                // 무료".
                return day >= 1 ? ( ( day+ 1) + "일 후 무료" ) : hourFormatted + ":" + minuteFormatted + " 후 무료";
            } else {
                return "무료 예정";
            }
        }
    }

    /**
     * 21시에서 8시 사이면 야간
     */
    public static boolean isNight(){
        long systemTime = System.currentTimeMillis();
        // Uses the default locale and time zone. Read as an integer, 07:59:59 becomes 75959, below
        // 80000, so it is night; 21:00:00 becomes 210000, which is not night, while 21:00:01 is
        // night.
        int Hhmmss = Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date(systemTime)));
        if(Hhmmss > 210000 || Hhmmss < 80000){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Null, empty or unparseable text gives false; the result is true only when now is strictly
     * after the parsed time.
     */
    public static boolean isPastDate(String targetTime, String pattern) {
        boolean result = false;
        if (targetTime == null || "".equals(targetTime)) {
            return result;
        }

        long now = System.currentTimeMillis();

        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.KOREA);
        try {
            Date d = formatter.parse(targetTime);
            long target = d.getTime();
            if (now > target) {
                result = true;
            }
        } catch (ParseException e) {
            //잘못된 날짜 데이터 형식
        }

        return result;
    }

    /**
     * Same check using the fixed pattern yyyy.MM.dd HH:mm.
     */
    public static boolean isPastDate(String targetTime) {
        boolean result = false;
        if (targetTime == null || "".equals(targetTime)) {
            return result;
        }

        long now = System.currentTimeMillis();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA);
        try {
            Date d = formatter.parse(targetTime);
            long target = d.getTime();
            if (now > target) {
                result = true;
            }
        } catch (ParseException e) {
            //잘못된 날짜 데이터 형식
        }

        return result;
    }

    /**
     * 0 means no end time and gives false. Otherwise the result is true when the end time is in
     * the future or passed at most 60 seconds ago: 30 seconds ago gives true, 2 minutes ago gives
     * false.
     */
    public static boolean isInOneMinute(long gidamooEndTimeOfCabinet) {
        if (gidamooEndTimeOfCabinet == 0L) {
            return false;
        }
        long diffTime = System.currentTimeMillis() - gidamooEndTimeOfCabinet;
        return diffTime <= 60 * 1000;
    }
}
