/*
 * Checks that Version.parse orders dotted versions part by part as numbers: missing parts count as
 * zero and a hyphenated suffix is ignored.
 */
package com.obnevik.kakaowebtoon.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionTest {
    @Test
    fun comparesPartByPartAsNumbers() {
        // 11 beats 9 as a number, though "11" sorts before "9" as text.
        assertTrue(Version.parse("5.11.0") > Version.parse("5.9.9"))
        assertTrue(Version.parse("5.11.0") < Version.parse("5.11.1"))
        assertTrue(Version.parse("4.99") < Version.parse("5"))
        assertEquals(Version.parse("5.11"), Version.parse("5.11.0"))
        // unreadable text is 0, so any real version is newer
        assertTrue(Version.parse("") < Version.parse("0.0.1"))
        assertEquals(0, Version.parse("5.11.0-beta").compareTo(Version.parse("5.11.0")))
    }
}
