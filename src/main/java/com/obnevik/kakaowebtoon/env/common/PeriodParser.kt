package com.obnevik.kakaowebtoon.env.common

import java.text.ParseException
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Parses ISO-8601 like duration texts into [KWPeriodDuration].
 */
object PeriodParser {


    /**
     * Multiplies in Long and throws if the result does not fit an Int, e.g. 100 * SECONDS_PER_YEAR
     * = 3,153,600,000 > Int.MAX_VALUE.
     */
    fun multiplyExact(x: Int, y: Int): Int {
        val r = x.toLong() * y.toLong()
        val ra = r.toInt()
        if (ra.toLong() != r) {
            throw ArithmeticException("integer overflow")
        }
        return ra
    }

    /**
     * Widens the Int to Long before adding, so only the Long sum itself can overflow.
     */
    fun addExact(x: Long, yi: Int): Long {
        val y = yi.toLong()
        val r = x + y
        // Overflow iff both arguments have the opposite sign of the result
        if (((x xor r) and (y xor r)) < 0) {
            throw ArithmeticException("long overflow")
        }
        return r
    }


    private val PATTERN: Pattern = Pattern.compile(
        "([-+]?)" +                              // Sign
                "P" +
                "(?:([-+]?[0-9]+)Y)?" +                  // Years
                "(?:([-+]?[0-9]+)M)?" +                  // Months
                "(?:([-+]?[0-9]+)D)?" +                  // Days
                "(?:T(?:([-+]?[0-9]+)H)?" +              // Hours
                "(?:([-+]?[0-9]+)M)?" +                  // Minutes
                "(?:([-+]?[0-9]+)S)?)?",                 // Seconds
        Pattern.CASE_INSENSITIVE
    )

    const val SECONDS_PER_MINUTE = 60
    const val SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60
    const val SECONDS_PER_DAY = SECONDS_PER_HOUR * 24
    /**
     * Months count as 30 days and years as 365 days, so the total seconds is not calendar exact;
     * SECONDS_PER_YEAR = 31,536,000 still fits an Int.
     */
    const val SECONDS_PER_MONTH = SECONDS_PER_DAY * 30 // approximation!
    const val SECONDS_PER_YEAR = SECONDS_PER_DAY * 365 // approximation!

    /**
     * Order must match regex groups 2..6 (years..minutes); seconds (group 7) has no factor and is
     * handled separately.
     */
    val secondsPerList =
        listOf(
            SECONDS_PER_YEAR, SECONDS_PER_MONTH, SECONDS_PER_DAY,
            SECONDS_PER_HOUR, SECONDS_PER_MINUTE
        )


    /**
     * Obtains an instance of `KWPeriodDuration` from a text string such as `PnYnMnDTnHnMnS`.
     *
     *
     * The string starts with an optional sign, denoted by the ASCII negative
     * or positive symbol.
     * The ASCII letter "P" is next in upper or lower case.
     * There are then six sections, each consisting of a number and a suffix.
     * The sections have suffixes in ASCII of "Y", "M", "D", "H", "M" and "S" for
     * years, months, days, hours, minutes and seconds, accepted in upper or lower case.
     * The suffixes must occur in order. The ASCII letter "T" must occur before
     * the first occurrence, if any, of an hour, minute or second section.
     * At least one of the sections must be present.
     * The number part of each section must consist of one or more ASCII digits.
     * The number may be prefixed by the ASCII negative or positive symbol.
     * Each number must parse to an `int`.
     *
     * @param text  the text to parse, not null
     * @return the parsed period, never null
     * @throws ParseException if the text cannot be parsed to a period
     */
    @Throws(ParseException::class)
    fun parseDuration(text: CharSequence): KWPeriodDuration {
        val matcher: Matcher = PATTERN.matcher(text)
        if (matcher.matches()) {
            // Slots are years, months, days, hours, minutes, seconds; absent sections stay 0.
            val list: MutableList<Int> = ArrayList(listOf(0, 0, 0, 0, 0, 0))
            var seconds = 0L
            var parsedFields = 0
            // Seconds go straight into the total and set bit 32 (1 shl 5), the slot after the five
            // scaled fields.
            val s = matcher.group(7)
            if (s != null) {
                try {
                    list[5] = Integer.valueOf(s!!)
                    seconds = list[5].toLong()
                    parsedFields = parsedFields or 32
                } catch (ex: NumberFormatException) {
                    // Digits beyond the Int range (e.g. "PT9999999999S") end up here.
                    throw ParseException(
                        "Text cannot be parsed to Seconds, non-numeric seconds : $text",
                        0
                    ).apply { initCause(ex) }
                }
            }

            // Index i reads group i + 2, scales by secondsPerList[i] and sets bit 1 shl i.
            for (i in 0..4) {
                val ss = matcher.group(i + 2)
                if (ss != null) {
                    try {
                        list[i] = Integer.valueOf(ss)
                        var mayPartSec = Int.MAX_VALUE
                        try {
                            mayPartSec = multiplyExact(list[i], secondsPerList[i])
                        } catch (arithmeticException: Exception) {
                            // on overflow the part counts as Int.MAX_VALUE
                        }
                        // An overflow of the running total is not caught here and propagates as
                        // ArithmeticException.
                        seconds = addExact(seconds, mayPartSec)
                        // mark this field parsed
                        parsedFields = parsedFields or (1 shl i)

                    } catch (ex: NumberFormatException) {
                        throw ParseException(
                            "Text cannot be parsed to Seconds, non-numeric seconds : $text",
                            0
                        ).apply { initCause(ex) }
                    }
                }
            }
            // A leading "-" negates every section and the total.
            if (matcher.group(1) == "-") {
                for (i in 0..5) list[i] = -list[i]
                seconds = -seconds
            }
            // only the day field was parsed and it is zero, 4 = 2^2
            val flagsW : Boolean = (list[2] == 0 && parsedFields == (1 shl 2))

            // only the hour field was parsed and it is zero, 8 = 2^3
            val flagsM : Boolean = (list[3] == 0 && parsedFields == (1 shl 3))
            // "P" or "PT" match the pattern with no section, so they fall through to the
            // ParseException.
            if (parsedFields != 0) {
                return KWPeriodDuration(flagsW, flagsM, list[0], list[1], list[2], list[3],list[4],list[5],seconds)
            }
        }
        throw java.text.ParseException("Text cannot be parsed to a Duration : $text", 0)
    }

}
