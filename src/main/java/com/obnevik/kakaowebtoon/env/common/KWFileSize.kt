package com.obnevik.kakaowebtoon.env.common

import java.util.Locale

/**
 * File sizes as text with a binary unit (1 KB = 1024 B): the largest unit that keeps the number at
 * least 1, e.g. 1536 -> "2KB", "1.5KB", "1.50KB". Negative sizes are shown as 0B.
 */
object KWFileSize {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * Rounded to a whole number.
     */
    fun getFileSize(size: Long): String = format(size, 0)

    /**
     * With one decimal place.
     */
    fun getFileSizeUntilPoint1(size: Long): String = format(size, 1)

    /**
     * With two decimal places.
     */
    fun getFileSizeUntilPoint2(size: Long): String = format(size, 2)

    private fun format(size: Long, decimals: Int): String {
        var value = size.coerceAtLeast(0L).toDouble()
        var unit = 0
        while (value >= 1024.0 && unit < UNITS.lastIndex) {
            value /= 1024.0
            unit++
        }
        // Bytes are whole numbers, so they never get decimals.
        val places = if (unit == 0) 0 else decimals
        return String.format(Locale.US, "%.${places}f", value) + UNITS[unit]
    }
}
