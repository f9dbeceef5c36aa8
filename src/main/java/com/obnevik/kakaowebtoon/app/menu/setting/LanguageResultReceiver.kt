package com.obnevik.kakaowebtoon.app.menu.setting

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import androidx.preference.Preference

import com.obnevik.kakaowebtoon.env.common.KWRegion

class LanguageResultReceiver constructor(
    private val changeLanguage: String,
    private val preference: Preference, handler: Handler?): ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // -1 equals Activity.RESULT_OK; any other code leaves the language and summary unchanged.
        if(resultCode == -1) {
            KWRegion.changeLanguage(changeLanguage)
            // Summary is read back from KWRegion after the change.
            preference.summary = KWRegion.getMainLanguage()
        }
    }
}
