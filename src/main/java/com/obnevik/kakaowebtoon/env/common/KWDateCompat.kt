/*
 * Turns server date strings and remaining-time counts into yes/no checks and localized labels. The
 * date checks parse strings through KWDateV26 and compare them against either a server-supplied
 * date or KWDateV26's current time, while isToday works on a Calendar from KWDate instead. The
 * four remaining-time formatters take days, hours and minutes already split apart. Each one
 * decides which units to show and how to round them, then fills plural resources and a wrapper
 * string from the Context's resources. The object keeps no state of its own, so its methods can be
 * called in any order.
 */
package com.obnevik.kakaowebtoon.env.common

import android.content.Context
import com.obnevik.kakaowebtoon.env.R
import java.util.Calendar

object KWDateCompat {
    /**
     * Returns true only when date parses and lies strictly before the reference time. The
     * reference is serverDate when it parses; otherwise it is KWDateV26.getNowDateTime(). A
     * missing or unparsable serverDate therefore falls back to the current time rather than
     * failing.
     */
    fun isPastDay(date: String?, serverDate: String? = null):Boolean{
        if (date == null){
            return false
        }
        val today = KWDateV26.getDateFromServerString(serverDate)?:KWDateV26.getNowDateTime()
        val past = KWDateV26.getDateFromServerString(date)
        // An unparsable date gives null here, so the result is false, the same as for a null date.
        // A date equal to the reference is not past, because isBefore is strict.
        return (past != null) && past.isBefore(today)
    }

    /**
     * Returns true only for a non-empty, parsable date that lies strictly after the current time.
     * A date at or before now, null, an empty string or an unparsable string all give false.
     */
    fun isInDate(date:String?): Boolean {
        if(date.isNullOrEmpty()){
            return false
        }

        val from = KWDateV26.getDateFromServerString(date)
        val today = KWDateV26.getNowDateTime()

        if (from == null){
            return false
        }
        if(from.isAfter(today)){
            return true
        }

        return false
    }

    /**
     * The suffix carries a leading space so callers can append it straight after a formatted time.
     * "kor" and any unlisted region get no suffix.
     */
    fun getRegionZoneCode(): String {
        return when (KWRegion.region) {
            "kor" -> ""
            "twn" -> " CST"
            "tha" -> " ICT"
            "idn" -> " WIB"
            else -> ""
        }
    }

    /**
     * 오늘여부 반환 (연중 일자만 비교)
     * @param time - 시간값
     */
    fun isToday(time: Long): Boolean {
        // Today's day of year is read first, and only then is the same Calendar's timeInMillis
        // overwritten with time. Swapping these steps would compare time with itself and always
        // return true.
        return KWDate.getNowCalendar().run {
            val today = get(Calendar.DAY_OF_YEAR)
            timeInMillis = time
            today == get(Calendar.DAY_OF_YEAR)
        }
    }

    /**
     * 남은 일/시/분을 남은 시간 문자열로 변환
     */

    fun convertRemainTime(context: Context, days: Int, hours: Int, minute: Int): String {
        // Chooses units by the whole-day count. Three or more days shows days only, under one day
        // shows hours and minutes, and one to two days shows days plus hours. Each piece is a
        // plural resource whose quantity also fills its number, and each result is wrapped in
        // common_time_left.
        return context.resources.run {
            when {
                days >= 3 -> {
                    // Leftover hours round the day count up, but minutes are ignored. For example,
                    // 3 days 5 hours gives 4 days, while 3 days 0 hours 40 minutes stays 3 days.
                    val dayValue = if (hours >= 1) days + 1 else days
                    val dayString = getQuantityString(R.plurals.common_period_day_short, dayValue, dayValue)
                    getString(R.string.common_time_left, dayString)
                }
                // Zero or negative day counts land here and are shown in hours and minutes.
                days < 1 -> {
                    if (hours >= 1) {
                        when {
                            // Whole hours drop the minute part, so 2 hours 0 minutes shows only 2
                            // hours.
                            minute == 0 -> {
                                val d = getQuantityString(R.plurals.common_period_hour_short, hours, hours)
                                getString(R.string.common_time_left, d)
                            }
                            else -> {
                                val h = getQuantityString(R.plurals.common_period_hour_short, hours, hours)
                                val min = getQuantityString(R.plurals.common_period_minute_short, minute, minute)
                                getString(R.string.common_time_left, "$h $min")
                            }
                        }
                    } else if (minute >= 1) {
                        val min = getQuantityString(R.plurals.common_period_minute_short, minute,minute)
                        getString(R.string.common_time_left, min)
                    } else {
                        // With no hours or minutes left, the label still shows 1 minute, so it
                        // never reads zero.
                        val min = getQuantityString(R.plurals.common_period_minute_short, 1, 1)
                        getString(R.string.common_time_left, min)
                    }
                }
                else -> {
                    // Any leftover minute rounds the hour up, so 1 day 4 hours 30 minutes becomes
                    // 1 day 5 hours.
                    val hourValue = if (minute >= 1) hours + 1 else hours
                    when {
                        // When 23 hours rounds up to 24, the count rolls over to the next day: 1
                        // day 23 hours 10 minutes shows 2 days.
                        minute >= 1 && hourValue == 24 -> {
                            val dayString = getQuantityString(R.plurals.common_period_day_short, days + 1, days + 1)
                            getString(R.string.common_time_left, dayString)
                        }
                        // Reached only with 0 hours and 0 minutes, so a whole day count shows days
                        // alone.
                        hourValue == 0 -> {
                            val d = getQuantityString(R.plurals.common_period_day_short, days, days)
                            getString(R.string.common_time_left, d)
                        }
                        else -> {
                            val d = getQuantityString(R.plurals.common_period_day_short, days, days)
                            val h = getQuantityString(R.plurals.common_period_hour_short, hourValue, hourValue)
                            getString(R.string.common_time_left, "$d $h")
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a single unit and rounds up. Any whole day shows days, otherwise hours, otherwise
     * minutes, with a floor of 1 minute; two units are never combined.
     */
    fun convertRemainTimeForTicket(context: Context, days: Int, hours: Int, minute: Int): String{
        return context.resources.run {
            when {
                days >= 1 -> {
                    // For example, 1 day 2 hours gives 2 days; minutes are ignored once days are
                    // shown.
                    val dayValue = if (hours >= 1) days + 1 else days
                    val dayString = getQuantityString(R.plurals.common_period_day_short, dayValue, dayValue)
                    getString(R.string.common_time_left, dayString)
                }
                hours >= 1 -> {
                    // For example, 5 hours 10 minutes gives 6 hours, while 23 hours 5 minutes
                    // reaches 24 and is shown as 1 day instead.
                    val hourValue = if (minute >= 1) hours + 1 else hours
                    when {
                        hourValue == 24 -> {
                            val dayString = getQuantityString(R.plurals.common_period_day_short, 1, 1)
                            getString(R.string.common_time_left, dayString)
                        }
                        else -> {
                            val h = getQuantityString(R.plurals.common_period_hour_short, hourValue, hourValue)
                            getString(R.string.common_time_left, h)
                        }
                    }
                }
                minute >= 1 -> {
                    val min = getQuantityString(R.plurals.common_period_minute_short, minute,minute)
                    getString(R.string.common_time_left, min)
                }
                else -> {
                    val min = getQuantityString(R.plurals.common_period_minute_short, 1,1)
                    getString(R.string.common_time_left, min)
                }
            }
        }
    }
    /**
     * Takes the same branches and rounding as convertRemainTime, so equal inputs return the same
     * string. The difference is that it builds only the unit text in each branch and wraps it in
     * common_time_left once at the end.
     */
    fun convertRemainTimeForHomeTicket(context: Context, days: Int, hours: Int, minute: Int): String{
        return context.resources.run {
            val text = when {
                days >= 3 -> {
                    val dayValue = if (hours >= 1) days + 1 else days
                    val dayString = getQuantityString(R.plurals.common_period_day_short, dayValue, dayValue)
                    dayString
                }
                days < 1 -> {
                    if (hours >= 1) {
                        when {
                            minute == 0 -> {
                                val d = getQuantityString(R.plurals.common_period_hour_short, hours, hours)
                                d
                            }
                            else -> {
                                val h = getQuantityString(R.plurals.common_period_hour_short, hours, hours)
                                val min = getQuantityString(R.plurals.common_period_minute_short, minute, minute)
                                "$h $min"
                            }
                        }
                    } else if (minute >= 1) {
                        val min = getQuantityString(R.plurals.common_period_minute_short, minute,minute)
                        min
                    } else {
                        val min = getQuantityString(R.plurals.common_period_minute_short, 1, 1)
                        min
                    }
                }
                else -> {
                    val hourValue = if (minute >= 1) hours + 1 else hours
                    when {
                        minute >= 1 && hourValue == 24 -> {
                            val dayString = getQuantityString(R.plurals.common_period_day_short, days + 1, days + 1)
                            dayString
                        }
                        hourValue == 0 -> {
                            val d = getQuantityString(R.plurals.common_period_day_short, days, days)
                            d
                        }
                        else -> {
                            val d = getQuantityString(R.plurals.common_period_day_short, days, days)
                            val h = getQuantityString(R.plurals.common_period_hour_short, hourValue, hourValue)
                            "$d $h"
                        }
                    }
                }
            }
            getString(R.string.common_time_left, text)
        }
    }
    /**
     * Builds the unit text exactly as convertRemainTimeForHomeTicket does. It differs only in
     * wrapping that text with contenthome_ticketbar_charging instead of common_time_left.
     */
    fun convertChargingTime(context: Context, days: Int, hours: Int, minute: Int): String {
        return context.resources.run {
            val text = when {
                days >= 3 -> {
                    val dayValue = if (hours >= 1) days + 1 else days
                    val dayString = getQuantityString(R.plurals.common_period_day_short, dayValue, dayValue)
                    dayString
                }
                days < 1 -> {
                    if (hours >= 1) {
                        when {
                            minute == 0 -> {
                                val d = getQuantityString(R.plurals.common_period_hour_short, hours, hours)
                                d
                            }
                            else -> {
                                val h = getQuantityString(R.plurals.common_period_hour_short, hours, hours)
                                val min = getQuantityString(R.plurals.common_period_minute_short, minute, minute)
                                "$h $min"
                            }
                        }
                    } else if (minute >= 1) {
                        val min = getQuantityString(R.plurals.common_period_minute_short, minute,minute)
                        min
                    } else {
                        val min = getQuantityString(R.plurals.common_period_minute_short, 1, 1)
                        min
                    }
                }
                else -> {
                    val hourValue = if (minute >= 1) hours + 1 else hours
                    when {
                        minute >= 1 && hourValue == 24 -> {
                            val dayString = getQuantityString(R.plurals.common_period_day_short, days + 1, days + 1)
                            dayString
                        }
                        hourValue == 0 -> {
                            val d = getQuantityString(R.plurals.common_period_day_short, days, days)
                            d
                        }
                        else -> {
                            val d = getQuantityString(R.plurals.common_period_day_short, days, days)
                            val h = getQuantityString(R.plurals.common_period_hour_short, hourValue, hourValue)
                            "$d $h"
                        }
                    }
                }
            }
            getString(R.string.contenthome_ticketbar_charging, text)
        }
    }
}
