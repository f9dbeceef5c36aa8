package com.obnevik.kakaowebtoon.env.common

import android.content.Context
import com.obnevik.kakaowebtoon.env.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * java.util date helpers. Server times are UTC text in KWDateFormat.datePatternServer (CashFriends
 * adds milliseconds); display patterns follow the main language (KWDateFormat).
 */
object KWDate {
    private val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    /**
     * A new formatter each time: SimpleDateFormat is not thread safe.
     */
    private fun serverFormat(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = UTC
        isLenient = false
    }

    /**
     * The display date format of the main language, in the device's time zone.
     */
    val dateFormat: DateFormat
        get() = SimpleDateFormat(KWDateFormat.getDefaultPattern(), KWRegion.getLocale())

    fun getDateShortFormat(): DateFormat = SimpleDateFormat(KWDateFormat.getShortPattern(), KWRegion.getLocale())

    fun getNowCalendar(): Calendar = Calendar.getInstance()

    fun getNowDate(): Date = Date()

    fun dateString(date: Date): String = dateFormat.format(date)

    /**
     * Null, empty or unparsable text gives null; both server patterns are accepted.
     */
    fun getDateFromServerString(serverDate: String?): Date? {
        if (serverDate.isNullOrEmpty()) return null
        for (pattern in arrayOf(KWDateFormat.datePatternServer, KWDateFormat.datePatternCashFriendsServer)) {
            try {
                return serverFormat(pattern).parse(serverDate)
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        return null
    }

    fun getDateToServerString(date: Date): String = serverFormat(KWDateFormat.datePatternServer).format(date)

    /**
     * True when the date is strictly before now; null is not past.
     */
    fun isPastDay(date: Date?): Boolean = date != null && date.before(getNowDate())

    /**
     * How long ago [date] was: seconds, minutes, hours and days ago; from [displayMaxDay] days on
     * (when it is above 0) the date itself, otherwise months and years ago.
     */
    fun pastDate(context: Context, date: Date, displayMaxDay: Int = 0): String {
        val diff = (getNowDate().time - date.time).coerceAtLeast(0L)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff).toInt()
        val hours = TimeUnit.MILLISECONDS.toHours(diff).toInt()
        val days = TimeUnit.MILLISECONDS.toDays(diff).toInt()
        val res = context.resources
        return when {
            minutes < 1 -> res.getString(R.string.common_time_second_ago)
            hours < 1 -> res.getQuantityString(R.plurals.common_time_minute_ago, minutes, minutes)
            days < 1 -> res.getQuantityString(R.plurals.common_time_hour_ago, hours, hours)
            displayMaxDay > 0 && days >= displayMaxDay -> dateString(date)
            days < 30 -> res.getQuantityString(R.plurals.common_time_day_ago, days, days)
            days < 365 -> (days / 30).let { res.getQuantityString(R.plurals.common_time_month_ago, it, it) }
            else -> (days / 365).let { res.getQuantityString(R.plurals.common_time_year_ago, it, it) }
        }
    }

    /**
     * Time left from [fromDate] (now when null) until [date], as KWDateCompat.convertRemainTime text.
     */
    fun remainTime(context: Context, date: Date, fromDate: Date? = null): String {
        val (days, hours, minutes) = remainDayHourMinute(fromDate ?: getNowDate(), date)
        return KWDateCompat.convertRemainTime(context, days, hours, minutes)
    }

    /**
     * Free (preview) time left, in the ticket rounding of KWDateCompat.convertRemainTimeForTicket.
     */
    fun toRemainFreeDay(context: Context, date: Date, fromDate: Date? = null): String {
        val (days, hours, minutes) = remainDayHourMinute(fromDate ?: getNowDate(), date)
        return KWDateCompat.convertRemainTimeForTicket(context, days, hours, minutes)
    }

    /**
     * Whole days, hours and minutes from [from] to [to]; 0 each when [to] is not after [from].
     */
    fun remainDayHourMinute(from: Date, to: Date): Triple<Int, Int, Int> =
        KWDateV26.splitDayHourMinute(TimeUnit.MILLISECONDS.toMinutes(to.time - from.time))
}
