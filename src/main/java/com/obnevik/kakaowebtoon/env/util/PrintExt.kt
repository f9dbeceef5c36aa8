/*
 * Formats server date strings, Date values and byte counts into display text by parsing with
 * KWDateV26 (or using KWDate for Date receivers) and delegating to its formatters. Each String
 * extension first runs getDateFromServerString and returns an empty string, 0L or false when
 * parsing fails, so only getLastModifiedDate can hand back null. The toXxxFormat family, except
 * toNormalFormat, passes its output through correctDate, which rewrites a month abbreviation. The
 * remaining-time helpers skip that step.
 */
package com.obnevik.kakaowebtoon.env.util

import android.content.Context

import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWDateV26
import com.obnevik.kakaowebtoon.env.common.KWFileSize
import com.obnevik.kakaowebtoon.env.common.KWRegion

import java.util.Date

/**
 * JvmOverloads gives Java callers a variant without displayMaxDay; no other extension here has it,
 * so Java callers of the rest must pass every argument.
 */
@JvmOverloads
fun Date?.toPastString(context: Context, displayMaxDay: Int = 0): String {
    return this?.let { date -> KWDate.pastDate(context, date, displayMaxDay) } ?: ""
}

/**
 * Unlike the Date overload, this one goes through KWDateV26, and it also yields an empty string
 * when the text does not parse.
 */
fun String.toPastString(context: Context, displayMaxDay: Int = 0): String {
    return KWDateV26.getDateFromServerString(this)?.let { date ->
        KWDateV26.pastDate(context, date, displayMaxDay)
    } ?: ""
}

fun Date?.toRemainTime(context: Context, fromDate: Date? = null): String {
    return this?.let { date -> KWDate.remainTime(context, date, fromDate) } ?: ""
}

fun Date?.toRemainFreeDay(context: Context, fromDate: Date? = null): String {
    return this?.let { date -> KWDate.toRemainFreeDay(context, date, fromDate) } ?: ""
}

fun String.toRemainTimeForExpirationTime(context: Context): String {
    return KWDateV26.getDateFromServerString(this)?.let { date ->
        KWDateV26.remainTimeForExpirationTime(context, date)
    } ?: ""
}

/**
 * nextTime is parsed into prevDateTime and passed second, after the receiver's date; if either
 * side fails to parse, the whole result is empty.
 */
fun String.toRemainTimeForTicket(context: Context, nextTime: String?): String {
    val prevDateTime = KWDateV26.getDateFromServerString(nextTime)
    val nowDateTime = KWDateV26.getDateFromServerString(this)

    return if(prevDateTime != null && nowDateTime != null){
        KWDateV26.remainTimeForTicket(context, nowDateTime, prevDateTime)
    } else ""
}

/**
 * Argument order differs from toRemainTimeForTicket: the reference time goes first and the
 * receiver second. A missing or unparsable prevTime falls back to the device clock via
 * getNowDateTime, but an unparsable receiver still gives an empty string.
 */
fun String?.toRemainTimeForHomeTicket(context: Context, prevTime: String? = null): String {
    if(this == null) return ""

    val prevDateTime = KWDateV26.getDateFromServerString(prevTime)
                        ?:KWDateV26.getNowDateTime()

    val nextDatetime = KWDateV26.getDateFromServerString(this)

    return nextDatetime?.let {
        KWDateV26.remainTimeForHomeTicket(context, prevDateTime, it)
    } ?: ""
}

/**
 * Numeric twin of toRemainTimeForTicket with the same argument order; 0L stands for an unparsable
 * receiver or nextTime, so callers cannot tell that apart from zero seconds left.
 */
fun String.toRemainSecondsForTicket(nextTime: String?): Long {
    val prevDateTime = KWDateV26.getDateFromServerString(nextTime)
    val nowDateTime = KWDateV26.getDateFromServerString(this)

    return if(prevDateTime != null && nowDateTime != null){
        KWDateV26.remainSecondsForTicket(nowDateTime, prevDateTime)
    } else 0L
}

@Deprecated("don't use device time, use server ResponseDateTime. use instead toRemainTimeForEpisode()")
fun String.toRemainTimeForEpisodeFromNow(context: Context): String {
    val serverDateTime = KWDateV26.getDateFromServerString(this)
    val nowDateTime = KWDateV26.getNowDateTime()

    return serverDateTime?.let { nextDateTime ->
        KWDateV26.remainTimeForEpisode(context, nowDateTime , nextDateTime)
    } ?: ""
}

/**
 * The receiver supplies the reference time, and the device clock takes its place only when the
 * receiver is null or unparsable. With a null or unparsable nextTime the result is always empty.
 */
fun String?.toRemainTimeForEpisode(context: Context, nextTime: String?): String{
    val serverDateTime = KWDateV26.getDateFromServerString(nextTime)
    val nowDateTime = KWDateV26.getDateFromServerString(this) ?: KWDateV26.getNowDateTime()

    return serverDateTime?.let { nextDateTime ->
        KWDateV26.remainTimeForEpisode(context, nowDateTime , nextDateTime)
    } ?: ""
}

/**
 * fromDate is parsed separately and handed on even when it is null or unparsable, so remainTime
 * receives null in that case; toRemainFreeDay and toChargingTime below do the same.
 */
fun String.toRemainTime(context: Context, fromDate: String? = null): String {
    return KWDateV26.getDateFromServerString(this)?.let { date ->
        KWDateV26.remainTime(
            context, date, KWDateV26.getDateFromServerString(fromDate))
    } ?: ""
}

fun String.toRemainFreeDay(context: Context, fromDate: String? = null): String {
    return KWDateV26.getDateFromServerString(this)?.let { date ->
        KWDateV26.toRemainFreeDay(
            context, date, KWDateV26.getDateFromServerString(fromDate))
    } ?: ""
}

fun String.toChargingTime(context: Context, fromDate: String? = null): String {
    return KWDateV26.getDateFromServerString(this)?.let { date ->
        KWDateV26.chargingTime(
            context, date, KWDateV26.getDateFromServerString(fromDate))
    } ?: ""
}

fun Long.toFileSize(): String {
    return KWFileSize.getFileSize(this)
}

fun Long.toFileSizeUntilPoint1(): String {
    return KWFileSize.getFileSizeUntilPoint1(this)
}

fun Long.toFileSizeUntilPoint2(): String {
    return KWFileSize.getFileSizeUntilPoint2(this)
}

/**
 * Runs after the empty-string fallback, so an empty result passes through unchanged;
 * String.replace rewrites every occurrence in the text, not just the first.
 */
private fun correctDate(date: String) : String {
    return date.replace(DATE_AGT, DATE_AGU)
}

/**
 * Month abbreviation "Agt" is replaced by "Agu" in formatted dates.
 * **/
private const val DATE_AGT = "Agt"
private const val DATE_AGU = "Agu"

fun String?.toLongDateFormat(): String {
    return if (this == null) {
        ""
    } else {
        KWDateV26.getDateFromServerString(this)?.let {
            KWDateV26.getDatePatternLong(it)
        } ?: ""
    }.run { correctDate(this) }
}

fun Date?.toDateFormat(): String {
    return if (this == null) {
        ""
    } else {
        // Unlike the String overloads, a null pattern here is not turned into an empty string: the
        // !! throws NullPointerException instead.
        KWDateV26.getDatePattern(KWDateV26.dateToZonedDateTime(this))!!

    }.run { correctDate(this) }
}

fun String?.toDateFormat(): String {
    return if (this == null) {
        ""
    } else {
        KWDateV26.getDateFromServerString(this)?.let {
            KWDateV26.getDatePattern(it)
        } ?: ""
    }.run { correctDate(this) }
}

fun String?.toShortFormat(): String {
    return if (this == null) {
        ""
    } else {
        KWDateV26.getDateFromServerString(this)?.let {
            KWDateV26.getDatePatternShort(it)
        } ?: ""
    }.run { correctDate(this) }
}

fun String?.toMixedFormat(context: Context): String {
    return if (this == null) {
        ""
    } else {
        KWDateV26.getDateFromServerString(this)?.let {
            KWDateV26.mixedRemainTime(context, it)
        } ?: ""
    }.run { correctDate(this) }
}

fun String?.toShortTimeFormat(): String {
    return if (this == null) {
        ""
    } else {
        KWDateV26.getDateFromServerString(this)?.let {
            KWDateV26.getDatePatternShortTime(it)
        } ?: ""
    }.run { correctDate(this) }
}

/**
 * The only formatter here that skips correctDate, so its output keeps the unreplaced abbreviation.
 */
fun String?.toNormalFormat(): String {
    return if (this == null) {
        ""
    } else KWDateV26.getDateFromServerString(this)?.let {
        KWDateV26.getDatePatternNormal(it)
    } ?: ""
}

/**
 * Null yields 0L without parsing; non-null text goes straight to getMilliseconds with no fallback
 * of its own.
 */
fun String?.toMilliseconds() : Long {
    return if(this == null) 0L
    else KWDateV26.getMilliseconds(this)
}

/**
 * Null or unparsable input counts as not within seven days.
 */
fun String?.isWithinSevenDays(): Boolean {
    return KWDateV26.getDateFromServerString(this)?.let {
        KWDateV26.isWithinSevenDays(it)
    } ?: false
}

/**
 * A value is produced only when KWRegion.isKorBuild() is true; otherwise, or for a null receiver,
 * the result is null. The formatted long date is cut at the receiver's own length minus 6 and "00"
 * is appended. For example, a 20-character receiver keeps the first 14 characters of the formatted
 * text. If that index is out of range, substring throws and the catch returns null.
 */
fun String?.getLastModifiedDate(): String? {
    return takeIf { KWRegion.isKorBuild() }?.let {
        try {
            toLongDateFormat().substring(0, it.length - 6) + "00"
        } catch (e: Exception) {
            null
        }
    }
}
