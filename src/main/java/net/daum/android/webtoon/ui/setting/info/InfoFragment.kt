/*
 * Shows a static settings screen built only from the settings_info XML resource, with no change
 * handling, and exposes a TAG constant.
 */
package net.daum.android.webtoon.ui.setting.info

import android.os.Bundle

import androidx.preference.PreferenceFragmentCompat

import net.daum.android.webtoon.R

class InfoFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_info)
    }

    companion object {
        const val TAG = "InfoFragment"
    }
}
