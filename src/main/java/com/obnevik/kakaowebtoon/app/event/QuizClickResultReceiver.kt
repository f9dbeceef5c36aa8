/*
 * Receives results on the given handler's thread but ignores every result code and bundle.
 */
package com.obnevik.kakaowebtoon.app.event

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

class QuizClickResultReceiver(handler: Handler) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {

    }
}
