/*
 * Draws an image in a dimmed greyscale disabled look and can overlay a black circle with a white
 * check mark near the top-right corner. The constructor reads the flags and overlay size, then
 * scales both vector paths once, so later size changes are not reflected. onDraw applies or
 * removes the disabled alpha and filter on the current drawable and then paints the overlay.
 * setState is the public entry point, and a checked state always forces the disabled look.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.PathParser
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.min

class StateImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        if (attrs != null) {
            val ar = context.obtainStyledAttributes(attrs, R.styleable.StateImageView)
            isDisable = ar.getBoolean(R.styleable.StateImageView_siv_is_disable, false)
            isChecked = ar.getBoolean(R.styleable.StateImageView_siv_is_checked, false)
            mDisableDrawableHeight = ar.getDimension(
                R.styleable.StateImageView_siv_disable_drawable_height, 0f
            ).toInt()
            mDisableDrawableWidth = ar.getDimension(
                R.styleable.StateImageView_siv_disable_drawable_width, 0f
            ).toInt()
            ar.recycle()
        }
        checkPaint.apply {
            style = Paint.Style.FILL
            color = Color.WHITE
        }

        circlePaint.apply {
            style = Paint.Style.FILL
            color = Color.BLACK
        }

        // Path data is defined on a 36x36 grid
        scaleC =
            min(mDisableDrawableWidth / 36f, mDisableDrawableHeight / 36f)

        // The paths are transformed in place, so each is reset and reloaded before the scale is
        // applied. If either overlay dimension is 0, as when attrs is null, the scale is 0 and the
        // overlay shrinks to nothing.
        pathMatrix.reset()
        pathMatrix.postScale(scaleC, scaleC)

        checkPath.reset()
        checkPath.set(PathParser.createPathFromPathData(mCheckPath))
        checkPath.transform(pathMatrix)

        circlePath.reset()
        circlePath.set(PathParser.createPathFromPathData(mCirclePath))
        circlePath.transform(pathMatrix)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout editor preview always shows the disabled look.
        if (isInEditMode) {
            isDisable = true
        }
    }

    private var isDisable = false
    private var isChecked = false
    // Set while the drawable carries the disabled alpha and filter, so they are cleared only once.
    private var isDisableApplied = false
    private var mDisableDrawableHeight = 0
    private var mDisableDrawableWidth = 0

    private val mCheckPath =
        "M26.951,13.91L15.604,25.255l-5.333,-5.349 1.654,-1.654 3.682,3.693 9.69,-9.69 1.654,1.655z"
    private val mCirclePath =
        "M18,0c9.941,0 18,8.059 18,18s-8.059,18.001 -18,18.001c-9.942,0 -18,-8.06 -18,-18.001S8.058,0 18,0z"

    private val checkPath: Path = Path()
    private val circlePath: Path = Path()
    private val pathMatrix: Matrix = Matrix()
    private var scaleC = 1f

    private val checkPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val colorMatrix: ColorMatrix = ColorMatrix()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawable?.also {
            if (isDisable) {
                // An alpha of 0x33 out of 0xFF leaves about 20% opacity, and a saturation of 0
                // turns the colors grey.
                it.alpha = 0x33
                colorMatrix.setSaturation(0f)
                val filter: ColorFilter = ColorMatrixColorFilter(colorMatrix)
                it.colorFilter = filter
                isDisableApplied = true
            } else if (isDisableApplied) {
                isDisableApplied = false
                it.alpha = 0xFF
                it.colorFilter = null
            }
        }
        if (isChecked) {
            // Leaves room for mDisableDrawableWidth plus 6dp at the right edge. This lines up
            // exactly when the width is the limiting side of the scale.
            val translateClipWidth: Float = width - mDisableDrawableWidth -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    resources.displayMetrics
                )

            // The overlay starts 8dp below the top edge.
            val translateClipHeight: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
            )

            // Saving and restoring the canvas keeps the translation from affecting later drawing.
            canvas.save()

            canvas.translate(translateClipWidth, translateClipHeight)
            canvas.drawPath(circlePath, circlePaint)
            canvas.drawPath(checkPath, checkPaint)

            canvas.restore()
        }
    }

    /**
     * postInvalidate schedules a redraw so that onDraw applies the new flag.
     */
    private fun setDisable(isDisable: Boolean) {
        this.isDisable = isDisable
        postInvalidate()
    }

    private fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        postInvalidate()
    }

    /**
     * Checked implies disabled. For example, setState(false, true) produces a checked and disabled
     * view, while setState(true, false) produces a disabled view without the check.
     */
    fun setState(isDisable: Boolean, isChecked: Boolean) {
        setChecked(isChecked)
        when {
            isChecked -> setDisable(true)
            else -> setDisable(isDisable)
        }
    }
}
