package com.jalvania.webview.webkit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Black container for a WebView's fullscreen content that consumes every touch event.
 */
class FullscreenHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(Color.BLACK)
    }

    /**
     * Returning true consumes every touch, so events never reach views beneath the fullscreen
     * content.
     */
    override fun onTouchEvent(evt: MotionEvent) = true
}
