/*
 * Strips leading middle dots and whitespace, plus trailing whitespace, copying into a
 * SpannableStringBuilder so that spans are kept.
 */
@file:JvmName("CashAddAdapterKt")

package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.text.SpannableStringBuilder

internal fun CharSequence.trimPolicyLine(): CharSequence {
    val trimmed = android.text.SpannableStringBuilder(this)
    while (trimmed.isNotEmpty() && (trimmed[0] == '·' || trimmed[0].isWhitespace())) {
        trimmed.delete(0, 1)
    }
    // Dots are removed only at the start, so " ·a· " yields "a·".
    while (trimmed.isNotEmpty() && trimmed[trimmed.length - 1].isWhitespace()) {
        trimmed.delete(trimmed.length - 1, trimmed.length)
    }
    return trimmed
}
