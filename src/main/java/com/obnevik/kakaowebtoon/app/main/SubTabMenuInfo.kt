package com.obnevik.kakaowebtoon.app.main

/**
 * State of one menu button. The title may be null, and an iconResId of 0 means no icon.
 */
data class SubTabMenuInfo(
        val title: String?,
        val iconResId: Int,
        val isEnabled: Boolean
)
