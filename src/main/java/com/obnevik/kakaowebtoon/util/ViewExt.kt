package com.obnevik.kakaowebtoon.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The view itself when it is a RecyclerView, else the first one in its hierarchy (depth first),
 * else null.
 */
fun View?.findFirstRecyclerViewOrNull(): RecyclerView? {
    if (this == null) return null
    if (this is RecyclerView) return this
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).findFirstRecyclerViewOrNull()?.let { return it }
        }
    }
    return null
}

/**
 * The colour of [id] in the resources' theme-less form.
 */
@ColorInt
fun Resources.getColorFromId(@ColorRes id: Int): Int = ResourcesCompat.getColor(this, id, null)

fun Resources.getColorStateListFromId(@ColorRes id: Int): ColorStateList? = ResourcesCompat.getColorStateList(this, id, null)
