/*
 * Checks that host values come from the system property named by HOST_PROPERTY, with a localhost
 * default when the property is unset.
 */
package com.obnevik.kakaowebtoon.env.common

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class HostVariantTypeTest {
    /**
     * Runs before and after each test, so the property never carries over from one test to the
     * next.
     */
    @Before
    @After
    fun clearSetting() {
        System.clearProperty(HostVariantType.HOST_PROPERTY)
    }

    @Test
    fun everyHostFollowsTheSetting() {
        System.clearProperty(HostVariantType.HOST_PROPERTY) // a test of the app's start may have set it
        assertEquals("http://localhost:8080/", HostVariantType.RELEASE.value)

        System.setProperty(HostVariantType.HOST_PROPERTY, "http://localhost:9000/")
        KWHostInfo.hostType = HostVariantType.QA
        assertEquals("http://localhost:9000/", KWHostInfo.getConfigServer())
        // The billing and web servers come back without the trailing slash of the configured
        // value.
        assertEquals("http://localhost:9000", KWHostInfo.getBillingServer())
        assertEquals("http://localhost:9000", KWHostInfo.getEntWebServer())
        assertEquals(BillingWebHostVariantType.QA, KWHostInfo.billingWebHostVariantType)
    }
}
