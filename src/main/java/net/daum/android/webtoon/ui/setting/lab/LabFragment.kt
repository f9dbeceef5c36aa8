/*
 * Builds the experimental settings screen from settings_lab, with values stored in the
 * WEBTOON_SHARED_PREFERENCE file. When the low-density viewer toggle changes, it logs an event and
 * updates GlideManager.
 */
package net.daum.android.webtoon.ui.setting.lab

import android.os.Bundle

import androidx.preference.Preference

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.setting.BasePreferenceFragment

class LabFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.run {
            // The file name is set before the XML is inflated, so the inflated preferences read
            // and write that file.
            sharedPreferencesName = "WEBTOON_SHARED_PREFERENCE"
        }
        addPreferencesFromResource(R.xml.settings_lab)

        val usingViewerLowDensityKey = PreferHelper.Props.USING_VIEWER_LOW_DENSITY.key
        setPreferenceChange(usingViewerLowDensityKey)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        preference?.run {
            when(this.key) {
                PreferHelper.Props.USING_VIEWER_LOW_DENSITY.key -> {
                    // The new value is cast to Boolean. An On or Off content view is logged under
                    // "Lab", and then GlideManager's useLowDensity is set to match.
                    val enable = newValue as Boolean
                    if (enable) {
                        UserEventLog.sendContentView("Lab", "저화질 모드 On")
                    } else {
                        UserEventLog.sendContentView("Lab", "저화질 모드 Off")
                    }
                    GlideManager.getInstance().useLowDensity = enable
                }
            }
        } ?: return false

        return true
    }
}
