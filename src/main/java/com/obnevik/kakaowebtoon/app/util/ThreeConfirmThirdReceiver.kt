package com.obnevik.kakaowebtoon.app.util

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The third button of the three-button sheet: [action] gets 3 (also for back or an outside tap).
 */
class ThreeConfirmThirdReceiver(private val action: (Int) -> Unit, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        action(3)
    }
}
