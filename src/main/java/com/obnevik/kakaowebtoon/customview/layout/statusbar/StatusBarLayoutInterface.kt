/*
 * Receives window insets and whether the top inset is positive.
 */
package com.obnevik.kakaowebtoon.customview.layout.statusbar

import androidx.core.view.WindowInsetsCompat

interface StatusBarLayoutInterface {
    fun setChildInsets(insets: WindowInsetsCompat, draw: Boolean)
}
