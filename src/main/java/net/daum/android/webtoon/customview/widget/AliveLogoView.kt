/*
 * Draws an image scaled to the view width and centered vertically, then covers it with a solid
 * layer that has a logo-shaped hole so the image shows only through the logo. setLogoShowOffset
 * drives the reveal from 0 to 1. Over that range the logo scales from its attribute size to w/10
 * per viewport unit, picks up the offsets, and switches to simpler outlines as it grows. At
 * exactly 1 the layer is no longer drawn. Separately, animateOffset fades out a colored fill
 * inside the logo; it is set directly or animated by startProgressAnim. setImageShowRect clips
 * both the image and the layer.
 */
package net.daum.android.webtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.PathParser

import kotlin.jvm.JvmOverloads

import net.daum.android.webtoon.customview.R

class AliveLogoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val insidePaint = Paint()
    private val outsidePaint = Paint()
    private val logoPath = Path()
    private val logoLIVPath = Path()
    private val logoIPath = Path()
    private val pathIBounds = RectF()
    private val renderPath = Path()

    private val logoInsideColor: Int
    private val logoOutsideColor: Int
    private val logoMatrix = Matrix()
    private val viewportWidth: Float
    private val viewportHeight: Float
    private val logoWidth: Float
    private val logoHeight: Float
    private val viewRect = RectF()
    private var logoMaxScale = 1F
    private var firstScale = 1F
    private var isAnimating = false
    val firstVerticalOffset: Float
    private val horizontalOffset: Float
    private val logoPivotY: Float
    private var animateOffset: Float = 0F
    private var verticalOffset: Float = 0F

    private var logoOffset = 0f

    // Scales the drawable to the view width and centers it vertically.
    private val onLayoutChangeListener = object : OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            drawable?.apply {
                val drawableWidth = intrinsicWidth
                val drawableHeight = intrinsicHeight
                // Example: a 1080x1920 view with a 540x800 drawable gives scale 2, a scaled height
                // of 1600 and a vertical shift of round(320 * 0.5) = 160.
                val scale = (right - left).toFloat() / drawableWidth.toFloat()
                val matrix = Matrix().apply {
                    postScale(scale, scale)
                    postTranslate(0F, Math.round(((bottom - top) - (drawableHeight * scale)).times(0.5f)).toFloat())
                }
                imageMatrix = matrix
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while attached and removed on detach, so a detached view
        // holds no layout callback.
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AliveLogoView)
        // A resource id of 0 means the attribute is absent; the matching path then stays empty and
        // draws nothing.
        val logoVectorResId = typedArray.getResourceId(R.styleable.AliveLogoView_alv_logo_vector, 0)
        val logoLIVVectorResId = typedArray.getResourceId(R.styleable.AliveLogoView_alv_logo_liv_vector, 0)
        val logoIVectorResId = typedArray.getResourceId(R.styleable.AliveLogoView_alv_logo_i_vector, 0)
        logoInsideColor = typedArray.getColor(R.styleable.AliveLogoView_alv_logo_inside_color, Color.RED)
        logoOutsideColor = typedArray.getColor(R.styleable.AliveLogoView_alv_logo_outside_color, Color.BLACK)
        viewportWidth = typedArray.getFloat(R.styleable.AliveLogoView_alv_logo_viewport_width, 0f)
        viewportHeight = typedArray.getFloat(R.styleable.AliveLogoView_alv_logo_viewport_height, 0f)
        logoWidth = typedArray.getDimension(R.styleable.AliveLogoView_alv_logo_width, 0f)
        logoHeight = typedArray.getDimension(R.styleable.AliveLogoView_alv_logo_height, 0f)
        animateOffset = typedArray.getFloat(R.styleable.AliveLogoView_alv_logo_inner_offset, 0f)
        firstVerticalOffset = typedArray.getDimension(R.styleable.AliveLogoView_alv_logo_vertical_offset, 0f)
        horizontalOffset = typedArray.getDimension(R.styleable.AliveLogoView_alv_logo_horizontal_offset, 0f)
        logoPivotY = typedArray.getDimension(R.styleable.AliveLogoView_alv_logo_pivot_y, 0f)
        val testScaleOffset = typedArray.getFloat(R.styleable.AliveLogoView_alv_test_scale_offset, 0f)

        typedArray.recycle()

        // Drawing reads verticalOffset, which starts at the attribute value until
        // setVerticalOffset replaces it.
        verticalOffset = firstVerticalOffset

        // In the layout preview, the test attribute stands in for the reveal progress so a
        // mid-reveal state can be viewed.
        if (isInEditMode) {
            logoOffset = testScaleOffset
        }

        if (logoVectorResId != 0) {
            // Each vector attribute points to a string resource holding SVG-style path data, which
            // PathParser turns into a Path in viewport coordinates.
            val pathData = resources.getString(logoVectorResId)
            val nodes = PathParser.createNodesFromPathData(pathData)
            if (nodes != null) {
                PathParser.PathDataNode.nodesToPath(nodes, logoPath)
            }
        }

        if (logoLIVVectorResId != 0) {
            val pathData = resources.getString(logoLIVVectorResId)
            val nodes = PathParser.createNodesFromPathData(pathData)
            if (nodes != null) {
                PathParser.PathDataNode.nodesToPath(nodes, logoLIVPath)
            }
        }
        if (logoIVectorResId != 0) {
            val pathData = resources.getString(logoIVectorResId)
            val nodes = PathParser.createNodesFromPathData(pathData)
            if (nodes != null) {
                PathParser.PathDataNode.nodesToPath(nodes, logoIPath)
                logoIPath.computeBounds(pathIBounds, false)
            }
        }



        insidePaint.apply {
            color = logoInsideColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        outsidePaint.apply {
            color = logoOutsideColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        // Even-odd fill cuts the logo shape out of the surrounding rectangle.
        renderPath.fillType = Path.FillType.EVEN_ODD
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewRect.set(0f, 0f, w.toFloat(), h.toFloat())
        // firstScale maps viewport units to the logo's attribute width; logoMaxScale makes one
        // viewport unit span a tenth of the view width.
        firstScale = logoWidth / viewportWidth
        logoMaxScale = w / 10f
    }

    private val imageShowRect = Rect()
    override fun onDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        // An empty show rect means no clipping; otherwise the image is limited to that rect.
        if (imageShowRect.height() > 0) {
            canvas.clipRect(imageShowRect)
        }
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)

        // At full reveal only the image is shown, with no covering layer and no inside fill.
        if (logoOffset == 1f) {
            return
        }

        val viewWidth = viewRect.width()
        val viewHeight = viewRect.height()

        // These offsets center the viewport box in the view, e.g. a 1080-wide view and a 100-wide
        // viewport give 490.
        val logoStartOffsetX = (viewWidth - viewportWidth) / 2f
        val logoStartOffsetY = (viewHeight - viewportHeight) / 2f
        // Linear interpolation: firstScale 0.5, logoMaxScale 108 and logoOffset 0.5 give 0.5 +
        // 107.5 * 0.5 = 54.25.
        val scale = firstScale + (logoMaxScale - firstScale) * logoOffset

        logoMatrix.reset()
        logoMatrix.postTranslate(logoStartOffsetX, logoStartOffsetY)

        // Scaling pivots on the view center, moved down by logoPivotY, so the logo grows around
        // that point.
        logoMatrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f + logoPivotY)

        renderPath.reset()



        if (verticalOffset != 0f || horizontalOffset != 0f) {
            // The horizontal shift grows with the reveal progress, while the vertical shift
            // applies in full at every progress.
            logoMatrix.postTranslate(horizontalOffset * logoOffset, verticalOffset)
        }

        // Use simpler logo shapes as the logo grows far beyond the view width.
        val scaledLogoWidth = scale * viewportWidth
        when {
            scaledLogoWidth > viewWidth * 7 -> renderPath.addPath(logoIPath, logoMatrix)
            scaledLogoWidth > viewWidth * 2 -> renderPath.addPath(logoLIVPath, logoMatrix)
            else -> renderPath.addPath(logoPath, logoMatrix)
        }
        renderPath.addRect(viewRect, Path.Direction.CW)
        renderPath.close()
        // This save is paired with the restore at the end of onDraw, so the clip below does not
        // leak into later drawing.
        canvas.save()

        if (imageShowRect.height() > 0) {
            canvas.clipRect(imageShowRect)
        }

        // The outside paint covers every part of the view except the logo hole.
        canvas.drawPath(renderPath, outsidePaint)

        if (animateOffset != 0f) {
            // Only the alpha changes, from 255 down to 0 as animateOffset goes from 0 to 1; e.g.
            // 0.4 gives (255 * 0.6).toInt() = 153.
            val red = Color.red(logoInsideColor)
            val green = Color.green(logoInsideColor)
            val blue = Color.blue(logoInsideColor)
            insidePaint.color = Color.argb((255f * (1f - animateOffset)).toInt(), red, green, blue)
        }

        // The inside fill always uses the full logo path, not the simplified one, and is skipped
        // once fully faded.
        if (animateOffset < 1f) {
            renderPath.reset()
            renderPath.addPath(logoPath, logoMatrix)
            renderPath.close()
            canvas.drawPath(renderPath, insidePaint)
        }


        if (isInEditMode) {
            val guidePaint = Paint()
            guidePaint.color = Color.RED
            canvas.drawLine(viewWidth / 2f, 0f, viewWidth / 2f, viewHeight.toFloat(), guidePaint)
            canvas.drawLine(0f, viewHeight / 2f, viewWidth.toFloat(), viewHeight / 2f, guidePaint)
        }
        canvas.restore()
    }

    @Keep
    fun setAnimateOffset(offset: Float) {
        animateOffset = offset
        postInvalidateOnAnimation()
    }

    fun startProgressAnim(progressTo: Float) {
        // Calls made while an animation runs are ignored, and only forward progress is animated; a
        // smaller target does nothing.
        if (isAnimating) {
            return
        }

        if (animateOffset < progressTo) {
            isAnimating = true
            ObjectAnimator.ofFloat(this, "animateOffset", animateOffset, progressTo).apply {
                duration = 500L
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        isAnimating = false
                    }
                })
                start()
            }
        }
    }

    @Keep
    fun setVerticalOffset(offset: Float) {
        verticalOffset = offset
        postInvalidateOnAnimation()
    }

    fun setLogoShowOffset(logoOffset: Float) {
        this.logoOffset = logoOffset
        postInvalidateOnAnimation()
    }

    fun reset() {
        val red = Color.red(logoInsideColor)
        val green = Color.green(logoInsideColor)
        val blue = Color.blue(logoInsideColor)
        // onDraw only rewrites the inside color while animateOffset is nonzero, so full opacity
        // must be restored here before the offset returns to 0.
        insidePaint.color = Color.argb((255f).toInt(), red, green, blue)

        setAnimateOffset(0f)
    }

    fun setImageShowRect(showRect: Rect) {
        imageShowRect.set(showRect)
        postInvalidateOnAnimation()
    }
}
