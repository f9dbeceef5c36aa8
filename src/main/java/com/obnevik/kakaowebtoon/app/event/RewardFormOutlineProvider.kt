package com.obnevik.kakaowebtoon.app.event

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.jalvania.extensions.dpToPx

/**
 * Rounds the corners of a lucky-draw form field (the border itself cannot be removed, so only the
 * radius is changed). The outline follows the view's current size.
 */
internal class RewardFormOutlineProvider(private val radiusDp: Int = 4) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radiusDp.dpToPx.toFloat())
    }
}
