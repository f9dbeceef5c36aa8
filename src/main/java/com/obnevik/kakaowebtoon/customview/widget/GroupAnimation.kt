/*
 * Applies alpha and translation to every view referenced by a ConstraintLayout Group, looking each
 * referenced id up in the container passed to each call. Alpha skips any ids registered through
 * setExceptIds, but translation moves every member. getTranslationY reports the first member's
 * value for the whole group.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

class GroupAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : Group(context, attrs, defStyleAttr) {

    /**
     * Null means no view is excluded from setAlpha.
     */
    private var mExceptIds: IntArray? = null

    public override fun updatePreLayout(container: ConstraintLayout) {
        super.updatePreLayout(container)
    }

    fun setExceptIds(exceptIds: IntArray?) {
        mExceptIds = exceptIds
    }

    fun setAlpha(container: ConstraintLayout, alpha: Float) {
        val _exceptIds = mExceptIds
        val _ids = mIds
        _ids.filter { _exceptIds == null || !_exceptIds.contains(it) }.forEach {
            container.getViewById(it)?.alpha = alpha
        }
    }

    fun setTranslationX(container: ConstraintLayout, translationX: Float) {
        for (i in 0 until mCount) {
            container.getViewById(mIds[i])?.translationX = translationX
        }
    }

    fun setTranslationY(container: ConstraintLayout, translationY: Float) {
        for (i in 0 until mCount) {
            container.getViewById(mIds[i])?.translationY = translationY
        }
    }

    /**
     * Reads only the first referenced view; returns 0 when the group is empty or that view is not
     * in the container.
     */
    fun getTranslationY(container: ConstraintLayout): Float {
        var translationY = 0F
        if (mCount > 0) {
            container.getViewById(mIds[0])?.let {
                translationY = it.translationY
            }
        }
        return translationY
    }

}
