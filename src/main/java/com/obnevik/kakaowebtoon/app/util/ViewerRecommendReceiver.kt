package com.obnevik.kakaowebtoon.app.util

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * The viewer recommendation notice's answer: true for its OK button, false otherwise.
 */
class ViewerRecommendReceiver(private val action: ((Boolean) -> Unit)?, handler: Handler?) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        action?.invoke(resultCode == Activity.RESULT_OK)
    }
}
