/*
 * On RESULT_OK, switches the app language through KWRegion and refreshes the preference summary.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import androidx.preference.Preference

import com.obnevik.kakaowebtoon.env.common.KWRegion

class LanguageResultReceiver constructor(
    private val changeLanguage: String,
    private val preference: Preference, handler: Handler?): ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Any other code leaves the language and summary unchanged.
        if(resultCode == Activity.RESULT_OK) {
            KWRegion.changeLanguage(changeLanguage)
            // The summary is read back from KWRegion after the switch rather than copied from
            // changeLanguage, so it shows whatever KWRegion reports as the main language.
            preference.summary = KWRegion.getMainLanguage()
        }
    }
}
