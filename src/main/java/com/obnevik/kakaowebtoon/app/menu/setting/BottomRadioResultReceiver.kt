/*
 * Turns a radio-choice result sent through a ResultReceiver into callbacks: an OK result is
 * unpacked into the selected text and index for function, and a canceled result becomes a flag
 * telling cancelAction whether the cancel button was pressed.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

class BottomRadioResultReceiver(
    private val function: (selectedText: String, selectedIdx: Int) -> Unit,
    private val cancelAction: ((clickedCancelBtn: Boolean) -> Unit)?,
    handler: Handler?
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Result codes other than RESULT_OK and RESULT_CANCELED are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> { // 성공
                // A null bundle or a missing key makes selectedText the literal text "null",
                // because toString is called on a nullable String.
                val selectedText = resultData?.getString("arg.selected.radio.text").toString()
                // A null bundle gives index 0, the same value as selecting the first item.
                val selectedIdx = resultData?.getInt("arg.selected.radio.idx") ?: 0

                function(selectedText, selectedIdx)
            }
            Activity.RESULT_CANCELED -> { // 취소
                var clicked = false
                if (resultData != null) {
                    clicked = resultData.getBoolean("arg.clicked.cancel.button")
                }

                // If no cancelAction was supplied, a cancel result has no effect.
                cancelAction?.invoke(clicked)
            }
        }
    }
}
