package net.daum.android.webtoon.framework.util

import java.text.DecimalFormat

object NumberUtils {

    /**
     * Counts for display: under 10,000 with commas ("9,999"), then in units of ten thousand
     * ("12.3만") and of a hundred million ("1.2억").
     */
    @JvmStatic
    fun getTextNum(count: Long): String {
        return when {
            count < 10_000 -> DecimalFormat("#,###").format(count)
            // The cutoff stops 9,999.95 from rounding up to "10,000만".
            count < 99_999_500 -> DecimalFormat("###,###,###.#").format(count / 10_000.0) + "\uB9CC"
            else -> DecimalFormat("###,###,###.#").format(count / 100_000_000.0) + "\uC5B5"
        }
    }

    @JvmStatic
    fun getTextNum(count: Int): String = getTextNum(count.toLong())

    /**
     * True for a non-empty text of the digits 0-9 only.
     */
    @JvmStatic
    fun isDigitsOnly(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it in '0'..'9' }

    /**
     * Compares dotted versions part by part as numbers ("2.10.0" is after "2.9.1"); a missing
     * part counts as 0 and a part that is not a number as 0. Negative when version1 is older.
     */
    @JvmStatic
    fun versionCompare(version1: String?, version2: String?): Int {
        val parts1 = version1.orEmpty().split(".")
        val parts2 = version2.orEmpty().split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val v1 = parts1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val v2 = parts2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (v1 != v2) return v1.compareTo(v2)
        }
        return 0
    }

    /**
     * True when currentVersion is the same as or newer than latestVersion.
     */
    @JvmStatic
    fun isLatestVersion(currentVersion: String?, latestVersion: String?): Boolean =
        versionCompare(currentVersion, latestVersion) >= 0
}
