/*
 * A FrameLayout that wires up the same status-bar helper, but reads no XML flag, so the helper is
 * initialised with the edge-to-edge-bottom flag set to false. Insets are applied on attach, and
 * the helper draws in onDraw.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.customview.layout.statusbar.StatusBarLayoutCompat
import com.obnevik.kakaowebtoon.customview.layout.statusbar.StatusBarLayoutInterface

class StatusBarFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), StatusBarLayoutInterface {
    private val statusBarLayout = StatusBarLayoutCompat()
    private var enableEdgeToEdgeBottom = false
    override fun setChildInsets(insets: WindowInsetsCompat, draw: Boolean) {
        statusBarLayout.setChildInsets(insets, draw)
    }

    /**
     * This block comes after the property declarations, so statusBarLayout already exists when it
     * runs.
     */
    init {
        statusBarLayout.init(context, attrs, this, enableEdgeToEdgeBottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val windowInset = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets)
        // Only the status bar and the cutout are checked; navigation bars are not part of this
        // mask.
        val insets = windowInset.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
        statusBarLayout.setChildInsets(windowInset, insets.top > 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        statusBarLayout.onMeasure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // onDraw runs before the children are dispatched, so the children are drawn over the
        // helper's output.
        statusBarLayout.onDraw(c)
    }
}
