/*
 * Extends LinearLayout by handing status-bar insets, padding and background drawing to a
 * StatusBarLayoutCompat helper, and can cap its own width. The helper is set up in init, gets the
 * insets on attach, adjusts padding at the start of every measure pass, and paints the status-bar
 * background in onDraw, which runs before the children are drawn.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.customview.ViewHelper
import com.obnevik.kakaowebtoon.customview.layout.statusbar.StatusBarLayoutCompat
import com.obnevik.kakaowebtoon.customview.layout.statusbar.StatusBarLayoutInterface

class StatusBarLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context, attrs, defStyle
), StatusBarLayoutInterface {

    private val statusBarLayout = StatusBarLayoutCompat()

    /**
     * default false
     * false일때 statusbarLayout을 gone으로 해도 Layout이 정상적으로 위치하여 paddingBottom 값 활용
     *
     */
    private var enableEdgeToEdgeBottom: Boolean = false
    /**
     * Width cap returned by ViewHelper.getMaxWidth for these attributes; only a positive value
     * changes measuring.
     */
    private var maxWidth: Int = 0

    init {
        statusBarLayout.init(context, attrs, this, enableEdgeToEdgeBottom)
        maxWidth = ViewHelper.getMaxWidth(context, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The full insets are stored either way, but the background is drawn only when the status
        // bar or display cutout leaves a top inset above zero.
        val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets)
        val resultInsets =
            compatInsets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())

        statusBarLayout.setChildInsets(compatInsets, resultInsets.top > 0)
    }

    override fun setChildInsets(insets: WindowInsetsCompat, draw: Boolean) {
        statusBarLayout.setChildInsets(insets, draw);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs first so the helper's padding and child insets are in place before LinearLayout
        // measures the children.
        statusBarLayout.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 최대 가로 사이즈가 0 이상이라면 측정 된 사이즈를 Default 사이즈로 설정
        var widthSpec = widthMeasureSpec
        if (maxWidth > 0) {
            setMeasuredDimension(
                getDefaultSize(0, widthSpec),
                getDefaultSize(0, heightMeasureSpec)
            )
            // Same width cap as UnderLineRelativeLayout: an offered width above maxWidth becomes
            // an exact maxWidth, and super.onMeasure overwrites the temporary measured size.
            if (measuredWidth > maxWidth) {
                widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthSpec, heightMeasureSpec)
    }

    public override fun onDraw(c: Canvas) {
        super.onDraw(c)

        statusBarLayout.onDraw(c)
    }
}
