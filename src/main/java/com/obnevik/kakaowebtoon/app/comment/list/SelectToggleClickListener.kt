/*
 * Flips a clicked view's selected state, so each click toggles it.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import android.view.View

class SelectToggleClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
    }
}
