package com.obnevik.kakaowebtoon.env.common

import org.junit.Assert.assertEquals
import org.junit.Test

class PeriodParserTest {
    @Test
    fun leadingMinusNegatesTheDuration() {
        val duration = PeriodParser.parseDuration("-P1D")
        assertEquals(-1, duration.days)
        assertEquals(-86400L, duration.fullSeconds)
    }
}
