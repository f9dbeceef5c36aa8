package com.obnevik.kakaowebtoon.env.common

import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Waits here, out of the test sources, until KWDate/KWDateV26 come into the build (they need the
 * env R strings and com.jalvania.logging through KWRegion); then it moves to src/test/kotlin. It
 * passed with those stood in for.
 */
@RunWith(RobolectricTestRunner::class)
class KWDateTest {
    private val defaultZone = TimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
    }

    @Test
    fun serverDatesAreUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        val date = KWDate.getDateFromServerString("2024-03-01T15:30:00Z")!!
        assertEquals(1709307000000L, date.time)
        assertEquals("2024-03-01T15:30:00Z", KWDate.getDateToServerString(date))
        assertEquals(1709307000123L, KWDate.getDateFromServerString("2024-03-01T15:30:00.123Z")!!.time)
        assertNull(KWDate.getDateFromServerString("2024-03-01"))
        val zoned = KWDateV26.getDateFromServerString("2024-03-01T15:30:00Z")!!
        assertEquals(1709307000000L, zoned.toInstant().toEpochMilli())
        assertEquals(0, zoned.hour) // 15:30 UTC is 00:30 the next day in Seoul
    }

    @Test
    fun remainingTimeSplitsIntoDaysHoursMinutes() {
        val from = KWDateV26.getDateFromServerString("2024-03-01T00:00:00Z")!!
        val to = KWDateV26.getDateFromServerString("2024-03-03T05:07:30Z")!!
        assertEquals(Triple(2, 5, 7), KWDateV26.remainDayHourMinute(from, to))
        assertEquals(Triple(0, 0, 0), KWDateV26.remainDayHourMinute(to, from))
        assertEquals(2 * 86400L + 5 * 3600 + 7 * 60 + 30, KWDateV26.remainSecondsForTicket(from, to))
        assertTrue(KWDateV26.getMilliseconds("bad") == 0L)
    }
}
