package com.obnevik.kakaowebtoon.app.util

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The end-of-support notice: its web button runs [action]; the exit button, close and back run
 * [closeAction].
 */
class EndOfSupportReceiver(private val action: () -> Unit, private val closeAction: () -> Unit, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == DialogInterface.BUTTON_POSITIVE) {
            action()
        } else {
            closeAction()
        }
    }
}
