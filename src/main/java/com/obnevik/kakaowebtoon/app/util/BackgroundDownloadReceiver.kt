/*
 * Turns the result code a notice sends back through a ResultReceiver into a call of the given
 * action, on the handler's thread when a handler is given.
 */
package com.obnevik.kakaowebtoon.app.util

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The battery optimization notice: its confirm button runs [action].
 */
class BackgroundDownloadReceiver(private val action: () -> Unit, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Only the positive button code runs the action; any other code is ignored.
        if (resultCode == DialogInterface.BUTTON_POSITIVE) {
            action()
        }
    }
}
