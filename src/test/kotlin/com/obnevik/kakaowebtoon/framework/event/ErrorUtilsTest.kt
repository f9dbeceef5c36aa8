package com.obnevik.kakaowebtoon.framework.event

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Only a failure the server reported (a non-zero code) reaches the screen's own handling.
 */
class ErrorUtilsTest {

    @Test
    fun onlyServerErrorsAreTyped() {
        assertEquals("PROHIBITED_EPISODE", ErrorUtils.filterType(403, "PROHIBITED_EPISODE"))
        assertEquals("", ErrorUtils.filterType(500, null))
        assertNull(ErrorUtils.filterType(0, "ANY"))
        assertNull(ErrorUtils.filterType(null, null))
    }
}
