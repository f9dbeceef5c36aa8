/*
 * Click listener whose onClick ignores every click, with any view.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View

class EventQuizMissionItemClick10: View.OnClickListener {
    override fun onClick(v: View?) {
        // NOP
    }
}
