/*
 * Formats numbers for display according to the current region in KWRegion: grouped integers,
 * prices and shortened counts. Locale-aware formatters come from getDecimalFormat and get a fixed
 * pattern applied before use. getTextNum builds its own formatters with the default locale and
 * picks its units by region.
 */
package com.obnevik.kakaowebtoon.env.common

import java.text.DecimalFormat
import java.text.NumberFormat

object KWNumber {
    private const val NUMBER_PATTERN = "#,###"
    private const val NUMBER_WITH_DOT_PATTERN = "#,###.##"

    /**
     * Casts the region locale's number format to DecimalFormat so a pattern can be applied; if the
     * lookup or cast throws, a default-locale DecimalFormat is used instead.
     */
    fun getDecimalFormat(): DecimalFormat {
        return try {
            NumberFormat.getNumberInstance(KWRegion.getLocale()) as DecimalFormat
        } catch (e : Exception) {
            DecimalFormat()
        }
    }

    fun getCurrencySymbol(currency: String?): String {
        return when(currency) {
            "KRW" -> "\u20A9"
            "EUR" -> "\u20AC"
            "IDR" -> "Rp"
            "TWD" -> "NT\$"
            "THB" -> "\u0E3F"
            else -> ""
        }
    }

    /**
     * In a pattern, ',' and '.' stand for the locale's grouping and decimal separators, so the
     * output may use characters other than a comma and a dot.
     */
    fun priceFormatToThousandCommaString(value: Double): String {
        val decimalFormat = getDecimalFormat().apply {
            if (KWRegion.isFrance()) {
                // 12.56 -> 12.56, 12.563 -> 12.56, 12.5 -> 12.5
                applyPattern(NUMBER_WITH_DOT_PATTERN)
            } else {
                // rounded half-even to a whole number: 12.56 -> 13, 12.5 -> 12
                applyPattern(NUMBER_PATTERN)
            }
        }
        return decimalFormat.format(value)
    }

    fun formatToThousandCommaString(value: Int) : String {
        return formatToThousandCommaString(value.toLong())
    }

    fun formatToThousandCommaString(value: Long) : String {
        val decimalFormat = getDecimalFormat().apply {
            applyPattern(NUMBER_PATTERN)
        }
        return decimalFormat.format(value)
    }

    fun formatToThousandCommaString(value: Double) : String {
        val decimalFormat = getDecimalFormat().apply {
            applyPattern(NUMBER_PATTERN)
        }
        return decimalFormat.format(value)
    }

    /**
     * Returns "0" for null and for text that toInt rejects, such as "12.5" or a number beyond Int
     * range; NumberFormatException is a subclass of IllegalArgumentException, so it is caught
     * here.
     */
    fun formatToThousandCommaString(value: String?) : String {
        if (value == null) {
            return "0"
        }
        try {
            val decimalFormat = getDecimalFormat().apply {
                applyPattern(NUMBER_PATTERN)
            }
            return decimalFormat.format(value.toInt())
        } catch (e: IllegalArgumentException) {
        }
        return "0"
    }

    /**
     * Shortens a count to at most one decimal, rounded half-even. In Korea, 12,345 / 10,000 =
     * 1.2345 gives "1.2" plus a suffix; elsewhere 12,345 gives "12.3K" and 1,500,000 gives "1.5M".
     */
    fun getTextNum(count: Long): String {
        if (KWRegion.isKorea()) {
            return when {
                count < 10_000 -> DecimalFormat(NUMBER_PATTERN).format(count).toString()
                // This limit is where dividing by 10,000 would round up to 10,000, so such counts
                // move to the next unit instead.
                count < 99_999_500 -> {
                    val n = count * 1.0f / 10_000
                    DecimalFormat("###,###,###.#").format(n) + "\uB9CC"
                }
                count > 99_999_499 -> {
                    val n = count * 1.0f / 1_0000_0000
                    if (n < 10_000) DecimalFormat("###,###,###.#").format(n) + "\uC5B5"
                    else "+9999\uC5B5"
                }
                else -> ""
            }
        } else {
            return when {
                count < 1_000 -> count.toString()
                // 999,949 gives "999.9K"; from 999,950 the value would round to 1,000K, so it is
                // shown in millions.
                count < 999_950 -> {
                    val n = count * 1.0f / 1_000
                    DecimalFormat("###,###,###.#").format(n) + "K"
                }
                count > 999_949 -> {
                    val n = count * 1.0f / 1_000_000
                    if (n < 1_000) DecimalFormat("###,###,###.#").format(n) + "M"
                    else "+999M"
                }
                else -> ""
            }
        }
    }
}
