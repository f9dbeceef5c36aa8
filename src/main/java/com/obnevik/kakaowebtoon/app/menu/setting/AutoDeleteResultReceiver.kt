/*
 * Reacts to a result delivered through ResultReceiver: on RESULT_OK it sets the fragment's
 * commonPref.autoDelete flag, shows the selected text as the preference summary, and sends
 * CheckReserveDelete to the view model.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import androidx.preference.Preference

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceIntent

/**
 * With a null handler, onReceiveResult runs on whichever thread calls send; otherwise it runs on
 * the handler's thread.
 */
class AutoDeleteResultReceiver constructor(
    private val fragment: SettingsPreferenceFragment,
    private val preference: Preference,
    private val selected: String,
    handler: Handler?): ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Cancel or other codes change nothing.
        if(resultCode == Activity.RESULT_OK) {
            fragment.commonPref.autoDelete = true
            preference.summary = selected
            fragment.vm.sendIntent(SettingsPreferenceIntent.CheckReserveDelete)
        }
    }
}
