package com.obnevik.kakaowebtoon.app.util

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The first button of the three-button sheet: [action] gets 1.
 */
class ThreeConfirmFirstReceiver(private val action: (Int) -> Unit, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        action(1)
    }
}
