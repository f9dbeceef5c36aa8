/*
 * Checks that PeriodParser.parseDuration negates a duration that starts with a minus sign and
 * rejects a seconds count too large for an Int.
 */
package com.obnevik.kakaowebtoon.env.common

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.ParseException

class PeriodParserTest {
    @Test
    fun leadingMinusNegatesTheDuration() {
        val duration = PeriodParser.parseDuration("-P1D")
        assertEquals(-1, duration.days)
        assertEquals(-86400L, duration.fullSeconds)
    }

    @Test(expected = ParseException::class)
    fun secondsBeyondAnIntAreAParseError() {
        PeriodParser.parseDuration("PT9999999999S")
    }
}
