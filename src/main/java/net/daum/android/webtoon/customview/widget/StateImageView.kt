/*
 * Draws an image that can be shown greyed out and, when checked, marked with a circle-and-check
 * badge near its top-right corner. The badge outlines are parsed once at construction from path
 * data laid out in a 36-unit box, then scaled to a size read from XML. onDraw applies or removes
 * the grey look on the drawable and then paints the badge over the image. setState changes both
 * flags and schedules a redraw.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.PathParser
import kotlin.math.min
import net.daum.android.webtoon.customview.R

class StateImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val mCheckPath = "M26.951,13.91L15.604,25.255l-5.333,-5.349 1.654,-1.654 3.682,3.693 9.69,-9.69 1.654,1.655z"
    private val mCirclePath = "M18,0c9.941,0 18,8.059 18,18s-8.059,18.001 -18,18.001c-9.942,0 -18,-8.06 -18,-18.001S8.058,0 18,0z"
    private val checkPath = Path()
    private val circlePath = Path()
    private val pathMatrix = Matrix()
    private var scaleC: Float = 1f

    private val checkPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val colorMatrix = ColorMatrix()

    private var isDisable: Boolean = false
    private var isChecked: Boolean = false
    // Set while the drawable carries the disabled alpha and filter, so they are cleared only once.
    private var isDisableApplied: Boolean = false
    private var mDisableDrawableHeight = 0
    private var mDisableDrawableWidth = 0

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs,
                    R.styleable.StateImageView)
            isDisable = ta.getBoolean(R.styleable.StateImageView_siv_is_disable, false)
            isChecked = ta.getBoolean(R.styleable.StateImageView_siv_is_checked, false)
            // Badge size in pixels. Both sizes default to 0, which scales the badge paths down to
            // nothing.
            mDisableDrawableHeight = ta.getDimension(R.styleable.StateImageView_siv_disable_drawable_height, 0f).toInt()
            mDisableDrawableWidth = ta.getDimension(R.styleable.StateImageView_siv_disable_drawable_width, 0f).toInt()
            ta.recycle()
        }

        checkPaint.style = Paint.Style.FILL
        checkPaint.color = Color.WHITE
        circlePaint.style = Paint.Style.FILL
        circlePaint.color = Color.BLACK

        // Taking the smaller ratio keeps the 36-unit box inside both limits: 48 by 72 pixels gives
        // 48/36, about 1.33.
        scaleC = min(mDisableDrawableWidth / 36f, mDisableDrawableHeight / 36f)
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
        // In the layout editor the view is always shown greyed out.
        if (isInEditMode) {
            isDisable = true
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isDisable) {
            val mutableDrawable: Drawable? = drawable
            if (mutableDrawable != null) {
                // About 20% opacity: 0.2 times 255 gives 51.
                val alpha = (0.2 * 255).toInt()
                mutableDrawable.alpha = alpha
                // Saturation 0 turns the drawable's colours to grey.
                colorMatrix.setSaturation(0f)
                mutableDrawable.colorFilter = ColorMatrixColorFilter(colorMatrix)
                isDisableApplied = true
            }
        } else if (isDisableApplied) {
            isDisableApplied = false
            drawable?.let {
                it.alpha = 0xFF
                it.colorFilter = null
            }
        }

        if (isChecked) {
            // Leaves mDisableDrawableWidth plus 6dp from the right edge. For example, width 300
            // with a 60-pixel badge at density 2 gives x 228.
            val checkX = width - mDisableDrawableWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
            val checkY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
            // save and restore keep the translation from moving anything drawn after the badge.
            canvas.save()
            canvas.translate(checkX, checkY)
            canvas.drawPath(circlePath, circlePaint)
            canvas.drawPath(checkPath, checkPaint)
            canvas.restore()
        }
    }

    /**
     * Both setters are private, so setState is the only way to change the flags from outside after
     * inflation.
     */
    private fun setDisable(isDisable: Boolean) {
        this.isDisable = isDisable
        postInvalidate()
    }

    private fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        postInvalidate()
    }

    fun setState(isDisable: Boolean, isChecked: Boolean) {
        setChecked(isChecked)

        // A checked view is always shown greyed out, whatever isDisable says; only an unchecked
        // one uses the argument.
        if (isChecked) {
            setDisable(true)
        } else {
            setDisable(isDisable)
        }
    }
}
