/*
 * Provides a LinearLayout that hands status-bar inset handling and drawing to
 * StatusBarLayoutCompat and can cap its own width. The cap comes from ViewHelper.getMaxWidth on
 * the layout's attributes. When the cap is positive and the incoming width is larger, the layout
 * and its children are measured at exactly the cap.
 */
package net.daum.android.webtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import kotlin.jvm.JvmOverloads

import net.daum.android.webtoon.customview.ViewHelper
import net.daum.android.webtoon.customview.layout.statusbar.StatusBarLayoutCompat
import net.daum.android.webtoon.customview.layout.statusbar.StatusBarLayoutInterface

class StatusBarLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), StatusBarLayoutInterface {
    private val statusBarLayout: StatusBarLayoutCompat = StatusBarLayoutCompat()
    private var maxWidth = 0

    init {
        statusBarLayout.init(context, attrs, this)
        maxWidth = ViewHelper.getMaxWidth(context, attrs)
    }

    override fun setChildInsets(insets: Any, draw: Boolean) {
        statusBarLayout.setChildInsets(insets, draw)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper sees the original specs before any width cap is applied.
        statusBarLayout.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var atMostWidthMeasureSpec = widthMeasureSpec
        if (maxWidth > 0) {
            // A provisional measured size is set so measuredWidth reflects the spec;
            // super.onMeasure replaces it. For example, a 1200 spec with a cap of 800 is measured
            // as exactly 800.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
            if (measuredWidth > maxWidth) {
                atMostWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(atMostWidthMeasureSpec, heightMeasureSpec)
    }

    public override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // This runs after the layout's own onDraw, so whatever the helper draws goes over the
        // background.
        statusBarLayout.onDraw(c)
    }
}
