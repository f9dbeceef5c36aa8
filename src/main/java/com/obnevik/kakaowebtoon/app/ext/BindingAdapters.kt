@file:JvmName("BindingAdaptersKt")

package com.obnevik.kakaowebtoon.app.ext

import android.view.View

/**
 * Adapters that the data-binding layouts call on their views.
 */

/** Shows the view when visible is true, otherwise removes it from the layout (GONE). */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Mirrors the flag in the view's selected state, which its selector drawables follow. */
fun View.setViewSelected(selected: Boolean) {
    isSelected = selected
}
