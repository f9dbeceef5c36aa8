/*
 * Holds a parsed duration as separate components plus its total in seconds. The convertSecondsTo
 * methods ignore the components and divide fullSeconds by fixed units, a 365-day year and a 30-day
 * month, truncating the result. For example, 90,000 seconds gives 1 day or 25 hours.
 */
package com.obnevik.kakaowebtoon.env.common

import java.util.Locale

data class KWPeriodDuration(
    val isZeroDays: Boolean,
    val isZeroHours: Boolean,
    val years: Int,
    val months: Int,
    val days: Int,
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val fullSeconds: Long,
) {

    fun convertSecondsToYears(): Int {
        return (fullSeconds / (365 * 60 * 60 * 24L)).toInt()
    }

    fun convertSecondsToMonths(): Int {
        return (fullSeconds / (30 * 60 * 60 * 24L)).toInt()
    }

    fun convertSecondsToDays(): Int {
        return (fullSeconds / (60 * 60 * 24)).toInt()
    }

    fun convertSecondsToHours(): Int {
        return (fullSeconds / (60 * 60)).toInt()
    }

    fun convertSecondsToMinutes(): Int {
        return (fullSeconds / (60)).toInt()
    }

    companion object {
        /**
         * Uppercases with an English locale and drops one leading '+' or '-', so the sign is lost
         * before PeriodParser sees the text.
         */
        fun parse(text: CharSequence): KWPeriodDuration {
            var textStr = text.toString().uppercase(Locale.ENGLISH)
            textStr = if (textStr.startsWith("+")) {
                textStr.substring(1)
            } else if (textStr.startsWith("-")) {
                textStr.substring(1)
            } else {
                textStr
            }

            return PeriodParser.parseDuration(textStr)
        }
    }
}
