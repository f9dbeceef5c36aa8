package com.obnevik.kakaowebtoon.app.util

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The second button of the three-button sheet: [action] gets 2.
 */
class ThreeConfirmSecondReceiver(private val action: (Int) -> Unit, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        action(2)
    }
}
