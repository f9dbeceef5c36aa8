package com.jalvania.trevi.ad.webview.helper

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Black backdrop that takes every touch, so views behind it never react.
 */
class FullscreenHolder(context: Context) : FrameLayout(context) {
    override fun onTouchEvent(evt: MotionEvent): Boolean {
        return true
         //Don't allow touch events to be passed to the background
    }

    init {
        setBackgroundColor(Color.BLACK)
    }
}
