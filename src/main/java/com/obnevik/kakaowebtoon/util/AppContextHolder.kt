/*
 * Stores one process-wide Context; getContext throws IllegalStateException if it is called before
 * setContext.
 */
package com.obnevik.kakaowebtoon.util

import android.content.Context

object AppContextHolder {
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context = checkNotNull(context)
}
