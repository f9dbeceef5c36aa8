/*
 * A ConstraintLayout Group that sets alpha or translation on every referenced view in one call.
 * Each setter walks the first mCount ids in mIds, looks each one up in the given container and
 * sets the value directly, without animating it. The container must hold every id, because a null
 * lookup fails on the assignment to the non-null View.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

class GroupAnimation @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): Group(context, attrs, defStyleAttr) {

    override fun updatePreLayout(container: ConstraintLayout?) {
        super.updatePreLayout(container)
    }

    /**
     * Callers animating the group call this each frame with the current alpha.
     */
    fun setAlpha(container: ConstraintLayout, alpha: Float) {
        var j = 0
        while (j < mCount) {
            val view: View = container.getViewById(mIds.get(j))
            view.alpha = alpha
            j++
        }
    }

    fun setTranslationX(container: ConstraintLayout, translationX: Float) {
        var j = 0
        while (j < mCount) {
            val view: View = container.getViewById(mIds.get(j))
            view.translationX = translationX
            j++
        }
    }

    fun setTranslationY(container: ConstraintLayout, translationY: Float) {
        var j = 0
        while (j < mCount) {
            val view: View = container.getViewById(mIds.get(j))
            view.translationY = translationY
            j++
        }
    }
}
