/*
 * Defines a click callback that takes no arguments.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

interface DetailTextClickHolder {
    fun onClick()
}
