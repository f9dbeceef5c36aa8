package com.obnevik.kakaowebtoon.app.util

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The account notice: its confirm button runs [action1]; every way of closing it then runs
 * [action2].
 */
class DaumIdIntegratedReceiver(private val action1: () -> Unit, private val action2: () -> Unit, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == DialogInterface.BUTTON_POSITIVE) {
            action1()
        }
        action2()
    }
}
