/*
 * Scales the drawable so its height fills the view, and places it at the left, centre or right
 * according to an XML attribute. The listener is added in onFinishInflate, so only views inflated
 * from XML get it, and it is never removed. Each layout change rebuilds the image matrix from the
 * new bounds and the drawable's intrinsic size. Horizontal overflow is cropped at whichever side
 * the alignment leaves outside.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import net.daum.android.webtoon.customview.R

class FitHeightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): StatusBarImageView(context, attrs, defStyleAttr) {

    private var fitScaleType = SCALE_TYPE_CENTER

    private val onLayoutChangeListener = object : OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            drawable?.let {
                val drawableWidth = it.intrinsicWidth
                val drawableHeight = it.intrinsicHeight
                val layoutWidth = right - left
                val layoutHeight = bottom - top
                // For example, height 600 and a 300x200 drawable give scale 3, making the image
                // 900 wide.
                val scalePercent = layoutHeight.toFloat() / drawableHeight.toFloat()

                val matrix = Matrix()
                matrix.setScale(scalePercent, scalePercent)

                // In a 720-wide view, RIGHT shifts by -180 and CENTER by -90. Any other value,
                // including SCALE_TYPE_LEFT, leaves the shift at 0.
                val transX = when(fitScaleType) {
                    SCALE_TYPE_RIGHT -> layoutWidth.toFloat() - drawableWidth.toFloat() * scalePercent
                    SCALE_TYPE_CENTER -> (layoutWidth.toFloat() - drawableWidth.toFloat() * scalePercent) * 0.5f
                    else -> 0f
                }

                matrix.postTranslate(transX, 0f)

                imageMatrix = matrix
            }
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FitHeightImageView)

        // Defaults to centred when the attribute is absent.
        fitScaleType = a.getInt(R.styleable.FitHeightImageView_fhiv_scaleType, SCALE_TYPE_CENTER)

        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    companion object {
        private const val SCALE_TYPE_CENTER = 0
        private const val SCALE_TYPE_LEFT = 1
        private const val SCALE_TYPE_RIGHT = 2
    }
}
