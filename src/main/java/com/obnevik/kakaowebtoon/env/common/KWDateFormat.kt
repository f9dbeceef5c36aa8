/*
 * Holds date-time pattern strings and picks the display pattern for the app's main language. The
 * server patterns are public constants. The display patterns are private and are reached through
 * getDefaultPattern and getShortPattern, which switch on KWRegion.getMainLanguage().
 */
package com.obnevik.kakaowebtoon.env.common

object KWDateFormat {
    /**
     * The quoted 'Z' is a literal character, so no zone offset is read or written from it. This
     * pattern adds milliseconds over datePatternServer.
     */
    const val datePatternCashFriendsServer = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val datePatternServer = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val datePattern_kr = "yyyy.MM.dd"
    private const val datePattern_tw = "yyyy.MM.dd"
    private const val datePattern_idn = "dd.MMM.yyyy"
    private const val datePattern_en = "dd.MMMMM.yyyy"
    private const val datePattern_th = "dd.MM.yyyy"
    private const val datePattern_fr = "dd.MM.yyyy"
    private const val datePatternShort_kr = "yy.MM.dd"
    private const val datePatternShort_tw = "yyyy.MM.dd"
    private const val datePatternShort_idn = "dd.MMM.yy"
    private const val datePatternShort_en = "dd.MMM.yyyy"
    private const val datePatternShort_th = "dd.MM.yy"
    private const val datePatternShort_fr = "dd.MM.yy"
    private const val datePatternTime = "HH:mm"
    private const val datePatternLongTime = "HH:mm:ss"

    /**
     * Unknown or unlisted languages fall back to the year-first Korean pattern, and "zht" maps to
     * the tw pattern.
     */
    internal fun getDefaultPattern(): String {
        return when (KWRegion.getMainLanguage()) {
            "zht" -> datePattern_tw
            "id" -> datePattern_idn
            "en" -> datePattern_en
            "th" -> datePattern_th
            "fr" -> datePattern_fr
            else -> datePattern_kr
        }
    }

    /**
     * Uses the same language switch as getDefaultPattern. The short forms use two-digit years,
     * except tw and en, which keep four digits.
     */
    internal fun getShortPattern(): String {
        return when (KWRegion.getMainLanguage()) {
            "zht" -> datePatternShort_tw
            "id" -> datePatternShort_idn
            "en" -> datePatternShort_en
            "th" -> datePatternShort_th
            "fr" -> datePatternShort_fr
            else -> datePatternShort_kr
        }
    }

    /**
     * Appends a space and the 24-hour seconds-precision time, so Korean gives "yy.MM.dd HH:mm:ss".
     */
    internal fun getShortDateLongTimePattern(): String {
        return getShortPattern() + " " + datePatternLongTime
    }

    internal fun getLongDateLongTimePattern(): String {
        return getDefaultPattern() + " " + datePatternLongTime
    }
}
