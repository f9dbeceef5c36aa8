/*
 * Draws the image inside a centred parallelogram card over a filled background, with an optional
 * divider strip, and slants and shifts the card as the animation offset grows. onMeasure sizes the
 * card at a third of the width, capped by maxWidth, and 2.656 times as tall, and onLayout centres
 * it horizontally. While the view is attached, a layout listener rebuilds the image matrix so the
 * drawable fills the width. onDraw clips to the card path and then paints the background, the
 * image and the divider, and the loading animator pulses alpha.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.abs
import kotlin.math.tan

class CoverImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    companion object{
        /**
         * log debug flag
         */
        private const val DEBUG: Boolean = false
    }
    /**
     * 封面与背景的分割线
     */
    private var dividerTop = 0f
    private var dividerBottom = 0f
    private val dividerRect = RectF()// 这个是添加在图片顶部或底部的分割线
    private val dividerPaint = Paint()

    /**
     * loading动画
     */
    private var loadingAnimator: ValueAnimator? = null

    /**
     * 默认的动画进度
     */
    private var animateOffset = 0f
    /**
     * 平移
     */
    private var transY: Float = 0f
    /**
     * 布局变化时根据drawable尺寸调整图片矩阵
     */
    private val onLayoutChangeListener = OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        val drawable = drawable ?: return@OnLayoutChangeListener
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        val finalHeight = bottom - top
        // The scale fits the drawable's width to the view's width, e.g. a 300 px view and a 600 px
        // drawable give 0.5, so a 1200 px tall drawable becomes 600 px.
        val scaleRatio = (right - left) / drawableWidth.toFloat()
        val matrix = Matrix()
        matrix.setScale(scaleRatio, scaleRatio)
        // The extra shift applies only when transY is set; it adds the status bar inset from the
        // parent's root window insets and centres within the parent's measured height.
        val dy = if(transY == 0f){
            0f
        }else{
            // (消息栏+全面屏，非全面屏)
            val statusBarHeight = WindowInsetsCompat.toWindowInsetsCompat((parent as ViewGroup).rootWindowInsets).getInsets(
                WindowInsetsCompat.Type.statusBars()).top
            val tmpTransY = transY +statusBarHeight
            ((this.parent as View).measuredHeight - (finalHeight + tmpTransY)-tmpTransY)*0.5f
        }
        // Centres the scaled drawable vertically: with finalHeight 400 and a scaled height of 600
        // it moves up by 100, then dy and the divider difference are added.
        matrix.postTranslate(0f, (finalHeight-drawableHeight * scaleRatio) * 0.5f + dy+(dividerTop-dividerBottom))

        // An image matrix only affects drawing when the scale type is MATRIX.
        imageMatrix = matrix
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added on attach and removed on detach, and the animator is resumed and
        // paused to match.
        addOnLayoutChangeListener(onLayoutChangeListener)
        loadingAnimator?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
        loadingAnimator?.pause()
    }
    /**
     * 矩形宽度
     */
    private var innerWidth = 0f
    /**
     * 矩形高度
     */
    private var innerHeight = 0f

    /**
     * 左侧直角坐标
     */
    private var innerLeft = 0f

    /**
     * 右侧直角坐标
     */
    private var innerRight = 0f

    /**
     * The slant angle is in degrees and is converted to radians in onDraw.
     */
    private var diagonalDegree: Float = -19f
    private var diagonalTransX = 0f

    /**
     * 关键代码（绘制外边框背景path）
     */
    private val coverPath = Path()
    private val coverPaint = Paint()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoverImageView)
        // An offset of 0 draws a plain rectangle with no shift.
        animateOffset = typedArray.getFloat(R.styleable.CoverImageView_civ_collapse_offset, 0f)
        transY = typedArray.getDimension(R.styleable.CoverImageView_civ_image_transY, 0f)
        dividerTop = typedArray.getDimension(R.styleable.CoverImageView_civ_image_divider_top, 0f)
        dividerBottom = typedArray.getDimension(R.styleable.CoverImageView_civ_image_divider_bottom, 0f)
        val dividerColor = typedArray.getColor(R.styleable.CoverImageView_civ_image_divider_color, Color.BLACK)
        val bgColor = typedArray.getColor(R.styleable.CoverImageView_civ_image_bg_color, Color.BLACK)
        typedArray.recycle()
        coverPaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = bgColor
        }

        dividerPaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = dividerColor
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // 关键计算
        innerWidth = width / 3f
        // Example: a width of 900 gives innerWidth 300 and innerHeight 796.8.
        if(maxWidth < innerWidth){
            innerWidth = maxWidth.toFloat()
        }
        innerHeight = innerWidth * 2.656f
        // Only one divider is set, and top wins; a bottom divider is placed against the card
        // height, not the view height.
        if(dividerTop > 0) {
            dividerRect.set(
                0f,0f,width.toFloat(),dividerTop.toFloat()
            )
        } else if(dividerBottom > 0){
            dividerRect.set(
                0f,innerHeight - dividerBottom.toFloat(),width.toFloat(),innerHeight.toFloat()
            )
        }


        // Without an exact height the view takes the card's height.
        if (heightMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, innerHeight.toInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        innerLeft = (width - innerWidth) / 2.0f
        innerRight = (width + innerWidth) / 2.0f
    }

    override fun onDraw(canvas: Canvas) {
        // v is the half slant, tan(angle) × half height × offset: at -19°, height 800 and offset
        // 1, v ≈ -137.7, so the top edge moves left and the bottom edge moves right.
        val v = innerHeight * 0.5f * tan(diagonalDegree * Math.PI / 180).toFloat() * animateOffset
        // The sign of diagonalTransX is dropped, so the shift is always rightward, scaled by the
        // offset.
        val diagonalOffset = innerWidth * 0.2f + abs(diagonalTransX)
        val dy = diagonalOffset * animateOffset
        coverPath.reset()

        coverPath.moveTo(innerLeft.plus(v) + dy, 0f)
        coverPath.lineTo(innerRight.plus(v) + dy, 0f)
        coverPath.lineTo(innerRight.minus(v) + dy, innerHeight)
        coverPath.lineTo(innerLeft.minus(v) + dy, innerHeight)
        coverPath.close()

        canvas.save()
        // The clip keeps the background, image and divider inside the card, and restore removes
        // it.
        canvas.clipPath(coverPath)
        canvas.drawPath(coverPath, coverPaint)
        super.onDraw(canvas)
        canvas.drawRect(dividerRect,dividerPaint)
        canvas.restore()
    }

    /**
     * 设置偏移量
     */
    fun setAnimateOffset(value: Float) {
        animateOffset = value
        // setDiagonalValue does not invalidate, so its values show only at the next draw, such as
        // one posted here.
        postInvalidateOnAnimation()
    }

    fun setDiagonalValue(degree: Float, transX: Float) {
        diagonalDegree = degree
        diagonalTransX = transX/28f
    }

    fun showLoadingAnimation(delay: Long) {
        loadingAnimator?.cancel()
        // Alpha runs from 1 to 0 and back, 600 ms each way, forever. Once alpha drops below 0.1
        // the drawable is cleared, so the image does not return as alpha rises again.
        loadingAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val alpha  = it.animatedValue as Float
                this@CoverImageView.alpha = alpha
                if(alpha < .1f){
                    this@CoverImageView.setImageDrawable(null)
                }
            }
            duration = 600L
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            startDelay = delay
        }
        loadingAnimator?.start()
    }

    fun stopLoadingAnimation() {
        // Cancel leaves alpha at its last animated value and does not restore the drawable.
        loadingAnimator?.cancel()
    }
}
