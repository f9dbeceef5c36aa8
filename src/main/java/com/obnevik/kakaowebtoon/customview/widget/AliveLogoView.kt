/*
 * Draws the image and then a mask over the whole view with a logo-shaped hole in it, so the image
 * shows through the logo and can grow out of it. Attributes read once in init supply the path
 * data, colors, sizes and offsets. onSizeChanged turns these into a start scale and a maximum
 * scale, and onDraw rebuilds the mask every frame from the view rectangle plus the scaled logo.
 * Callers drive it through the setters: logoOffset scales and moves the logo, animateOffset fades
 * its inner fill, verticalOffset shifts it, and imageShowRect clips both layers.
 */
package com.obnevik.kakaowebtoon.customview.widget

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

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.PathParser

import com.obnevik.kakaowebtoon.customview.R

class AliveLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Set while the animator from startProgressAnim is running and cleared in its end listener, so
     * a second call during a run is ignored.
     */
    private var isAnimating = false
    private val insidePaint = Paint()
    private val outsidePaint = Paint()
    private val logoPath = Path()
    private val logoLIVPath = Path()
    private val logoIPath = Path()
    private val pathIBounds = RectF()
    /**
     * Rebuilt in every onDraw. Its even-odd fill type is set once in init, and reset does not
     * change it.
     */
    private val renderPath = Path()
    private val viewRect = RectF()
    /**
     * Maps the viewport units of the vector paths to view pixels, and is reset and rebuilt each
     * frame from the current offsets.
     */
    private val logoMatrix = Matrix()
    /**
     * Empty until setImageShowRect is called, and while its height is zero neither the image nor
     * the mask is clipped.
     */
    private val imageShowRect = Rect()

    /**
     * view最大放大比例
     */
    private var logoMaxScale = 1f

    /**
     * 初始比例
     */
    private var firstScale = 1f
    /**
     * 最内侧颜色
     */
    private val logoInsideColor: Int

    /**
     * 外侧颜色
     */
    private val logoOutsideColor: Int

    /**
     * 原始尺寸宽
     */
    private val viewportWidth: Float

    /**
     * 原始尺寸高
     */
    private val viewportHeight: Float

    /**
     * 实际尺寸宽
     */
    private val logoWidth: Float

    /**
     * 实际尺寸高
     */
    private val logoHeight: Float

    /**
     * 内层偏移
     */
    private var animateOffset = 0f

    /**
     * 初始沿y轴偏移
     */
    val firstVerticalOffset: Float

    /**
     * 水平偏移
     */
    private val horizontalOffset: Float

    /**
     * 缩放原点y
     */
    private val logoPivotY: Float

    /**
     * 沿y轴的偏移
     */
    private var verticalOffset = 0f

    /**
     * logo偏移系数
     */
    private var logoOffset = 0f

    /**
     * 布局变化监听
     */
    private val onLayoutChangeListener =
        View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->

            val drawable = drawable ?: return@OnLayoutChangeListener
            // Fits the drawable to the view width and centers it vertically. For example, a
            // 540x960 drawable in a 1080x2400 view gets scale 2 and is moved down (2400 - 1920) /
            // 2 = 240 px. A taller drawable gets a negative offset and is cut evenly at top and
            // bottom. With no drawable the listener returns without changing anything.
            val dWidth = drawable.intrinsicWidth
            val dHeight = drawable.intrinsicHeight

            val scale = (right - left).toFloat() / dWidth

            val matrix = Matrix()
            matrix.postScale(scale, scale)

            val currentHeight = (bottom - top - (dHeight * scale)) * 0.5f
            matrix.postTranslate(0f, Math.round(currentHeight).toFloat())
            imageMatrix = matrix
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AliveLogoView)
        val logoVectorID = a.getResourceId(R.styleable.AliveLogoView_alv_logo_vector, 0)
        val logoLivVectorID = a.getResourceId(R.styleable.AliveLogoView_alv_logo_liv_vector, 0)
        val logoIVectorID = a.getResourceId(R.styleable.AliveLogoView_alv_logo_i_vector, 0)
        logoInsideColor = a.getColor(R.styleable.AliveLogoView_alv_logo_inside_color, Color.RED)
        logoOutsideColor = a.getColor(R.styleable.AliveLogoView_alv_logo_outside_color, Color.BLACK)
        // The viewport sizes are in the path data's own units, while logoWidth, logoHeight and the
        // offsets are dimensions already converted to pixels.
        viewportWidth = a.getFloat(R.styleable.AliveLogoView_alv_logo_viewport_width, 0f)
        viewportHeight = a.getFloat(R.styleable.AliveLogoView_alv_logo_viewport_height, 0f)
        logoWidth = a.getDimension(R.styleable.AliveLogoView_alv_logo_width, 0f)
        logoHeight = a.getDimension(R.styleable.AliveLogoView_alv_logo_height, 0f)
        animateOffset = a.getFloat(R.styleable.AliveLogoView_alv_logo_inner_offset, 0f)
        firstVerticalOffset = a.getDimension(R.styleable.AliveLogoView_alv_logo_vertical_offset, 0f)
        horizontalOffset = a.getDimension(R.styleable.AliveLogoView_alv_logo_horizontal_offset, 0f)
        logoPivotY = a.getDimension(R.styleable.AliveLogoView_alv_logo_pivot_y, 0f)
        val testScaleOffset = a.getFloat(R.styleable.AliveLogoView_alv_test_scale_offset, 0f)
        a.recycle()
        // verticalOffset starts at the attribute value and is later replaced by setVerticalOffset,
        // while firstVerticalOffset keeps the initial value for callers.
        verticalOffset = firstVerticalOffset
        // In the layout preview logoOffset comes from the test attribute, because no caller drives
        // the setter there.
        if (isInEditMode) {
            logoOffset = testScaleOffset
        }
        // Each vector attribute names a string resource that holds path data. An id of 0 means the
        // attribute is absent, and that path then stays empty.
        if (logoVectorID != 0) {
            val pathString = resources.getString(logoVectorID)
            val logoNodes = PathParser.createNodesFromPathData(pathString)
            PathParser.PathDataNode.nodesToPath(logoNodes, logoPath)
        }
        if (logoLivVectorID != 0) {
            val pathString = resources.getString(logoLivVectorID)
            val logoNodes = PathParser.createNodesFromPathData(pathString)
            PathParser.PathDataNode.nodesToPath(logoNodes, logoLIVPath)
        }
        if (logoIVectorID != 0) {
            val pathString = resources.getString(logoIVectorID)
            val logoNodes = PathParser.createNodesFromPathData(pathString)
            PathParser.PathDataNode.nodesToPath(logoNodes, logoIPath)
            logoIPath.computeBounds(pathIBounds, false)
        }

        insidePaint.color = logoInsideColor
        insidePaint.style = Paint.Style.FILL
        insidePaint.isAntiAlias = true

        outsidePaint.color = logoOutsideColor
        outsidePaint.style = Paint.Style.FILL
        outsidePaint.isAntiAlias = true

        // With even-odd filling, area covered by both the logo and the view rectangle counts twice
        // and stays unfilled, which leaves the logo as a hole in the outside color.
        renderPath.fillType = Path.FillType.EVEN_ODD
    }

    /**
     * The layout listener is registered only while the view is attached and is removed again on
     * detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewRect.set(0f, 0f, w.toFloat(), h.toFloat())
        // firstScale maps the viewport onto logoWidth pixels, so a 100-unit viewport and a 200 px
        // logo give 2. logoMaxScale grows with the view, so a width of 1080 px gives 108.
        firstScale = logoWidth / viewportWidth
        logoMaxScale = w / 10.0f
    }

    override fun onDraw(canvas: Canvas) {
        // The image is drawn under its own save and clip and then restored, so the mask below sets
        // its clip separately.
        val count = canvas.save()
        if (imageShowRect.height() > 0) {
            canvas.clipRect(imageShowRect)
        }

        super.onDraw(canvas)

        canvas.restoreToCount(count)

        // At logoOffset of exactly 1 the mask is skipped and only the image is shown. Any value
        // just below 1 still draws the mask.
        if (logoOffset == 1f) {
            return
        }

        val width = viewRect.width()
        val height = viewRect.height()

        // transX and transY center a viewport-sized box in the view before scaling.
        val transX = (width - viewportWidth) / 2
        val transY = (height - viewportHeight) / 2

        // The scale moves linearly between firstScale and logoMaxScale: with 2, 108 and a
        // logoOffset of 0.5, the scale is 2 + 106 * 0.5 = 55.
        val logoCurrentScale = firstScale + (logoMaxScale - firstScale) * logoOffset

        logoMatrix.reset()
        logoMatrix.postTranslate(transX, transY)
        // Scaling about the center, moved down by logoPivotY, keeps that point fixed while the
        // logo grows.
        logoMatrix.postScale(logoCurrentScale, logoCurrentScale, width / 2, height / 2 + logoPivotY)

        // These offsets are applied after the scale, so they are in pixels and are not scaled. The
        // horizontal offset grows with logoOffset, while the vertical one is applied in full.
        if (verticalOffset != 0f || horizontalOffset != 0f) {
            logoMatrix.postTranslate(horizontalOffset * logoOffset, verticalOffset)
        }

        renderPath.reset()
        val rightSideSize = logoCurrentScale * viewportWidth
        if (rightSideSize > width * 7) {
            renderPath.addPath(logoIPath, logoMatrix)
        } else if (rightSideSize > width * 2) {
            renderPath.addPath(logoLIVPath, logoMatrix)
        } else {
            renderPath.addPath(logoPath, logoMatrix)
        }
        // Adding the whole view rectangle to the logo turns the even-odd fill into a mask that
        // covers everything except the logo.
        renderPath.addRect(viewRect, Path.Direction.CW)
        renderPath.close()


        canvas.save()

        if (imageShowRect.height() > 0) {
            canvas.clipRect(imageShowRect)
        }

        canvas.drawPath(renderPath, outsidePaint)

        // The alpha falls as animateOffset rises: 0.4 gives 255 * 0.6 = 153. At 0 the color is
        // left as it was, which is why reset restores full alpha itself.
        if (animateOffset != 0f) {
            val r = Color.red(logoInsideColor)
            val g = Color.green(logoInsideColor)
            val b = Color.blue(logoInsideColor)
            val a = 255 * (1 - animateOffset)
            insidePaint.color = Color.argb(a.toInt(), r, g, b)
        }

        // The inside fill is drawn into the hole only while animateOffset is below 1. From 1 on,
        // the hole shows the image uncovered.
        if (animateOffset < 1f) {
            renderPath.reset()
            renderPath.addPath(logoPath, logoMatrix)
            renderPath.close()
            canvas.drawPath(renderPath, insidePaint)
        }

        // A crosshair drawn only in the preview, marking the center of the view.
        if (isInEditMode) {
            val paint = Paint()
            paint.color = Color.RED
            canvas.drawLine(width / 2, 0f, width / 2, height.toFloat(), paint)
            canvas.drawLine(0f, height / 2, width.toFloat(), height / 2, paint)
        }

        canvas.restore()
    }

    /**
     * This is also the setter that the ObjectAnimator in startProgressAnim reaches through the
     * property name animateOffset.
     */
    fun setAnimateOffset(offset: Float) {
        this.animateOffset = offset
        postInvalidateOnAnimation()
    }

    /**
     * Animates animateOffset upward from its current value over 500 ms. A target at or below the
     * current value, or a call while a run is active, does nothing, so lowering the value goes
     * through reset or setAnimateOffset.
     */
    fun startProgressAnim(progressTo: Float) {
        if (isAnimating) {
            return
        }
        var progressFrom = this.animateOffset

        if (progressFrom < progressTo) {
            isAnimating = true
            val anim = ObjectAnimator
                .ofFloat(this, "animateOffset", progressFrom, progressTo)
                .setDuration(500)
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    isAnimating = false
                }
            })
            anim.start()
        }
    }

    fun setVerticalOffset(offset: Float) {
        verticalOffset = offset
        postInvalidateOnAnimation()
    }

    /**
     * At 0 the logo is drawn at firstScale, values toward 1 approach logoMaxScale, and exactly 1
     * hides the mask.
     */
    fun setLogoShowOffset(logoOffset: Float) {
        this.logoOffset = logoOffset
        postInvalidateOnAnimation()
    }

    /**
     * Puts the inside color back to full alpha before zeroing animateOffset, because onDraw leaves
     * insidePaint unchanged while the offset is 0.
     */
    fun reset() {
        val r = Color.red(logoInsideColor)
        val g = Color.green(logoInsideColor)
        val b = Color.blue(logoInsideColor)
        val a = 255f
        insidePaint.color = Color.argb(a.toInt(), r, g, b)
        setAnimateOffset(0f)
    }

    /**
     * Copies the values of the rectangle, so later changes to the caller's object have no effect
     * until the next call.
     */
    fun setImageShowRect(showRect: Rect) {
        imageShowRect.set(showRect)
        postInvalidateOnAnimation()
    }
}
