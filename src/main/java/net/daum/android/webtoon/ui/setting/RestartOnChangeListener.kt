/*
 * Implements Preference.OnPreferenceChangeListener: it shows the new value as the preference's
 * description and returns true, so the change is kept.
 */
package net.daum.android.webtoon.ui.setting

import android.annotation.SuppressLint
import android.util.Log

import androidx.preference.Preference

import net.daum.android.webtoon.common.module.DeferredHandler

@SuppressLint("UsingGetClassInsteadOfIsInstance")
internal class RestartOnChangeListener(private val fragment: SettingPreferenceFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        Log.e("setting", "newValue = $newValue")

        with(fragment) { preference.setDescriptionText(newValue.toString()) }

        // The idle task waits 300 ms and then calls fragment.restart(), which relaunches the app
        // by killing the process.
        DeferredHandler().postIdle(Runnable {
            Thread.sleep(300)
            fragment.restart()
        })

        return true
    }
}
