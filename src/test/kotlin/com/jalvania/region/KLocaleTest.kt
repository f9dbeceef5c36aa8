/*
 * Checks KLocale's switch of service locale, its mapping of a locale to a language, and the tablet
 * check against Robolectric's default phone resources.
 */
package com.jalvania.region

import android.os.LocaleList
import org.robolectric.RuntimeEnvironment
import com.jalvania.extensions.isTablet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class KLocaleTest {

    @Test
    fun serviceLocaleStartsKoreanAndSwitchMovesTheDefaultLocaleList() {
        val kLocale = KLocale()
        assertEquals("KRW", kLocale.currency)
        assertEquals("ko", kLocale.language)

        // Switching to Idn also changes the process-wide default LocaleList, as the last assertion
        // shows.
        kLocale.updateServiceLocale(KLocale.ServiceLocale.Idn)

        assertEquals("IDR", kLocale.currency)
        assertEquals("id", kLocale.language)
        assertEquals(Locale("id", "ID"), LocaleList.getDefault()[0])
    }

    @Test
    fun languageFollowsTheCountryForIndonesia() {
        // Java's legacy code for Indonesian is "in", and getCorrectLanguage is expected to turn it
        // into "id". Thai passes through unchanged.
        assertEquals("id", KLocale.getCorrectLanguage(Locale("in", "ID")))
        assertEquals("th", KLocale.getCorrectLanguage(Locale("th", "TH")))
    }

    @Test
    fun phoneResourcesAreNotTablet() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(context.resources.isTablet())
    }
}
