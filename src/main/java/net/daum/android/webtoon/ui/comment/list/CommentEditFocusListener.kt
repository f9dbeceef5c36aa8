package net.daum.android.webtoon.ui.comment.list

import android.view.View
import net.daum.android.webtoon.framework.util.InputManagerUtils

/**
 * While the comment box has focus the mask over the list shows (a tap on it clears the focus);
 * losing focus hides the mask and the soft keyboard.
 */
internal class CommentEditFocusListener(private val fragment: CommentListFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.bgMaskView.visibility = View.VISIBLE
        } else {
            fragment.bgMaskView.visibility = View.GONE
            InputManagerUtils.hideSoftKeyboard(fragment.commentEditText.windowToken)
        }
    }
}
