/*
 * A ConstraintLayout that passes status-bar inset handling, measuring and drawing to a
 * StatusBarLayoutCompat helper. It reads an edge-to-edge-bottom flag from XML before initialising
 * the helper. When attached, it reads the window's root insets and applies them, asking the helper
 * to draw only when there is a top inset.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.layout.statusbar.StatusBarLayoutCompat
import com.obnevik.kakaowebtoon.customview.layout.statusbar.StatusBarLayoutInterface

open class StatusBarConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), StatusBarLayoutInterface {

    private val statusBarLayout = StatusBarLayoutCompat()
    private var enableEdgeToEdgeBottom: Boolean = false

    init {
        // The flag is read from the styled attributes and the TypedArray is recycled before the
        // helper is set up.
        context.obtainStyledAttributes(attrs, R.styleable.StatusBarConstraintLayout).apply {
            enableEdgeToEdgeBottom = getBoolean(
                R.styleable.StatusBarConstraintLayout_sbcl_enable_edge_to_edge_bottom,
                false
            )
        }.recycle()

        statusBarLayout.init(context, attrs, this, enableEdgeToEdgeBottom)
    }

    override fun setChildInsets(insets: WindowInsetsCompat, draw: Boolean) {
        statusBarLayout.setChildInsets(insets, draw)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val windowInset = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets)
        val insets = windowInset.getInsets(
            WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.navigationBars()
        )
        // Status bar, cutout and navigation bar insets are combined into one Insets value, and
        // draw is true only when its top is above 0.
        statusBarLayout.setChildInsets(windowInset, insets.top > 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        statusBarLayout.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The helper sees the measure specs before the layout measures itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // Drawing after the foreground puts the helper's output above the children and the
        // foreground.
        statusBarLayout.onDraw(canvas)
    }
}
