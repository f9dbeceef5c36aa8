package com.obnevik.kakaowebtoon.app.util

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * A confirm dialog's answer: true for its OK button, false for close, back or an outside tap.
 */
class ConfirmDialogReceiver(private val action: ((Boolean) -> Unit)?, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        action?.invoke(resultCode == Activity.RESULT_OK)
    }
}
