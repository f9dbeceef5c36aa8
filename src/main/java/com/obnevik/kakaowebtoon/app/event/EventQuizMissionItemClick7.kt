/*
 * Shows the soft keyboard for a quiz answer field when tapped, but only if that field already has
 * focus. There is no double-click check.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.obnevik.kakaowebtoon.util.InputManagerUtils

class EventQuizMissionItemClick7(private val text: AppCompatEditText):View.OnClickListener {
    override fun onClick(v: View?) {
        if (text.hasFocus()) {
            InputManagerUtils.showSoftKeyBoard(text)
        }
    }
}
