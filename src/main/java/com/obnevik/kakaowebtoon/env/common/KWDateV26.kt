package com.obnevik.kakaowebtoon.env.common

import android.content.Context
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * java.time (API 26) date helpers. Server times are UTC text in KWDateFormat.datePatternServer
 * (CashFriends adds milliseconds); parsed times are given in the device's time zone, and display
 * patterns follow the main language (KWDateFormat).
 */
object KWDateV26 {
    private val SERVER_PATTERNS = arrayOf(KWDateFormat.datePatternServer, KWDateFormat.datePatternCashFriendsServer)

    /**
     * Null, empty or unparsable text gives null.
     */
    fun getDateFromServerString(serverDate: String?): ZonedDateTime? {
        if (serverDate.isNullOrEmpty()) return null
        for (pattern in SERVER_PATTERNS) {
            try {
                return LocalDateTime.parse(serverDate, DateTimeFormatter.ofPattern(pattern))
                    .atZone(ZoneOffset.UTC)
                    .withZoneSameInstant(ZoneId.systemDefault())
            } catch (e: DateTimeParseException) {
                // try the next pattern
            }
        }
        return null
    }

    fun getNowDateTime(): ZonedDateTime = ZonedDateTime.now()

    fun dateToZonedDateTime(date: Date): ZonedDateTime = date.toInstant().atZone(ZoneId.systemDefault())

    /**
     * Epoch milliseconds of a server time, 0 when it does not parse.
     */
    fun getMilliseconds(serverDate: String): Long =
        getDateFromServerString(serverDate)?.toInstant()?.toEpochMilli() ?: 0L

    /**
     * True from [date] until seven days after it (now included); a future date is not within.
     */
    fun isWithinSevenDays(date: ZonedDateTime): Boolean {
        val now = getNowDateTime()
        return !date.isAfter(now) && date.plusDays(7).isAfter(now)
    }

    private fun format(date: ZonedDateTime, pattern: String): String =
        date.format(DateTimeFormatter.ofPattern(pattern, KWRegion.getLocale()))

    fun getDatePattern(date: ZonedDateTime): String? = format(date, KWDateFormat.getDefaultPattern())

    fun getDatePatternShort(date: ZonedDateTime): String = format(date, KWDateFormat.getShortPattern())

    fun getDatePatternNormal(date: ZonedDateTime): String = format(date, KWDateFormat.getDefaultPattern())

    fun getDatePatternShortTime(date: ZonedDateTime): String = format(date, KWDateFormat.getShortDateLongTimePattern())

    fun getDatePatternLong(date: ZonedDateTime): String = format(date, KWDateFormat.getLongDateLongTimePattern())

    /**
     * Whole days, hours and minutes of a number of minutes; 0 each when it is not above 0.
     */
    fun splitDayHourMinute(totalMinutes: Long): Triple<Int, Int, Int> {
        val minutes = totalMinutes.coerceAtLeast(0L)
        return Triple(
            TimeUnit.MINUTES.toDays(minutes).toInt(),
            (TimeUnit.MINUTES.toHours(minutes) % 24).toInt(),
            (minutes % 60).toInt()
        )
    }

    /**
     * Whole days, hours and minutes from [from] to [to]; 0 each when [to] is not after [from].
     */
    fun remainDayHourMinute(from: ZonedDateTime, to: ZonedDateTime): Triple<Int, Int, Int> =
        splitDayHourMinute(Duration.between(from, to).toMinutes())

    /**
     * Seconds from [now] to [next], never below 0.
     */
    fun remainSecondsForTicket(now: ZonedDateTime, next: ZonedDateTime): Long =
        Duration.between(now, next).seconds.coerceAtLeast(0L)

    fun pastDate(context: Context, date: ZonedDateTime, displayMaxDay: Int = 0): String =
        KWDate.pastDate(context, Date.from(date.toInstant()), displayMaxDay)

    /**
     * Past times within seven days as "… ago", older ones (and future ones) as the short date.
     */
    fun mixedRemainTime(context: Context, date: ZonedDateTime): String =
        if (isWithinSevenDays(date)) pastDate(context, date) else getDatePatternShort(date)

    /**
     * Time left from [fromDate] (now when null) until [date].
     */
    fun remainTime(context: Context, date: ZonedDateTime, fromDate: ZonedDateTime? = null): String {
        val (days, hours, minutes) = remainDayHourMinute(fromDate ?: getNowDateTime(), date)
        return KWDateCompat.convertRemainTime(context, days, hours, minutes)
    }

    fun remainTimeForExpirationTime(context: Context, date: ZonedDateTime): String = remainTime(context, date)

    fun remainTimeForEpisode(context: Context, now: ZonedDateTime, next: ZonedDateTime): String =
        remainTime(context, next, now)

    fun remainTimeForTicket(context: Context, now: ZonedDateTime, next: ZonedDateTime): String {
        val (days, hours, minutes) = remainDayHourMinute(now, next)
        return KWDateCompat.convertRemainTimeForTicket(context, days, hours, minutes)
    }

    fun remainTimeForHomeTicket(context: Context, prev: ZonedDateTime, next: ZonedDateTime): String {
        val (days, hours, minutes) = remainDayHourMinute(prev, next)
        return KWDateCompat.convertRemainTimeForHomeTicket(context, days, hours, minutes)
    }

    /**
     * Free (preview) time left, in the ticket rounding.
     */
    fun toRemainFreeDay(context: Context, date: ZonedDateTime, fromDate: ZonedDateTime? = null): String =
        remainTimeForTicket(context, fromDate ?: getNowDateTime(), date)

    /**
     * Time until the next charge, as the ticket bar's charging text.
     */
    fun chargingTime(context: Context, date: ZonedDateTime, fromDate: ZonedDateTime? = null): String {
        val (days, hours, minutes) = remainDayHourMinute(fromDate ?: getNowDateTime(), date)
        return KWDateCompat.convertChargingTime(context, days, hours, minutes)
    }
}
