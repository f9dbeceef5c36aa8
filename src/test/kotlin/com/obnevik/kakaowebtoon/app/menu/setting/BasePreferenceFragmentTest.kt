/*
 * Hosts a BasePreferenceFragment subclass in a themed activity and clicks a switch twice. Each
 * click must land in the SharedPreferences file named WEBTOON_SHARED_PREFERENCE.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.jalvania.kakaowebtoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A settings switch is stored in the app's own preference file, where the settings code reads it.
 */
@RunWith(RobolectricTestRunner::class)
class BasePreferenceFragmentTest {

    /**
     * Sets the app theme before super.onCreate, so the inflated preference views find their theme
     * attributes.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Webtoon)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Loads settings_data after the base setup has run.
     */
    class DataSettingsFragment : BasePreferenceFragment() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            super.onCreatePreferences(savedInstanceState, rootKey)
            addPreferencesFromResource(R.xml.settings_data)
        }

        /**
         * Accepting every change lets the switch store its new value.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any) = true
    }

    @Test
    fun switchToggleIsStoredInTheAppPreferenceFile() {
        // setup drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = DataSettingsFragment()
        // commitNow runs onCreatePreferences before findPreference is called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The !! fails if settings_data has no switch with this key.
        val wifiView = fragment.findPreference<SwitchPreferenceCompat>("KEY_SETTINGS_DATA_WIFI_VIEW")!!
        val before = wifiView.isChecked
        wifiView.performClick()

        // Reads the named file directly, rather than the default shared preferences.
        val stored = activity.getSharedPreferences("WEBTOON_SHARED_PREFERENCE", Context.MODE_PRIVATE)
        // The fallback is the old value, so a missing write fails the check.
        assertEquals(!before, stored.getBoolean("KEY_SETTINGS_DATA_WIFI_VIEW", before))
        wifiView.performClick()
        // The second click restores the old value. The fallback is flipped for the same reason.
        assertEquals(before, stored.getBoolean("KEY_SETTINGS_DATA_WIFI_VIEW", !before))
    }
}
