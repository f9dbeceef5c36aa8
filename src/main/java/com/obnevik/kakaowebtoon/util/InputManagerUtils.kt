package com.obnevik.kakaowebtoon.util

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputManagerUtils {
    private fun inputMethodManager(): InputMethodManager =
        AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Hides the keyboard of the window [binder] belongs to; a null binder does nothing.
     */
    fun hideSoftKeyboard(binder: IBinder?) {
        if (binder == null) return
        val imm = inputMethodManager()
        if (imm.isActive) imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun hideSoftKeyboard(view: View?) {
        hideSoftKeyboard(view?.windowToken)
    }

    /**
     * Does not request focus: the view should have it already.
     */
    fun showSoftKeyBoard(view: View) {
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
