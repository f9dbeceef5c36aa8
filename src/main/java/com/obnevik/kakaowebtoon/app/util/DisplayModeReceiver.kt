package com.obnevik.kakaowebtoon.app.util

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The display mode notice: its settings button runs [action1]; every way of closing it then runs
 * [action2].
 */
class DisplayModeReceiver(private val action1: () -> Unit, private val action2: () -> Unit, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            action1()
        }
        action2()
    }
}
