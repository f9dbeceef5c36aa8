/*
 * Scales the drawable so its width fills the view and places it vertically according to a scale
 * type read from attributes at construction. onMeasure sizes the view either from the drawable's
 * aspect ratio or from ratio, capped by maxHeight. While the view is attached, a layout listener
 * rebuilds the image matrix after each layout, stores the vertical offset it used in finalTransY,
 * and sets the padding-inset rectangle that onDraw clips to. When the extra offset attribute is
 * nonzero, the offset also depends on the status bar inset and on the height of the highest
 * ancestor view below any CoordinatorLayout.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.min

/**
 * 이미지 가로로 꽉채우는 뷰. 세로 좌표는 설정한 비율에 따름
 */
open class FitWidthImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusBarImageView(context, attr, defStyleAttr) {

    /**
     * Height-to-width factor, used only when there is no drawable and the height is not EXACTLY,
     * and only while nonzero; e.g. width 1080 with ratio 0.5 measures 540 tall, capped by
     * maxHeight.
     */
    var ratio = 0f

    /**
     * 이미지의 시작점 지정
     */
    private var scaleType: Int

    /*
     * 상태바 높이와 함께 계산되는 추가 세로 이동 거리
     */
    private var transY: Float
    private val clipRect: Rect = Rect()

    /*
     * 마지막으로 적용된 이미지의 세로 이동값
     */
    var finalTransY = 0f
        private set
    /**
     * Runs after each layout; it returns early with no drawable, leaving the matrix, finalTransY
     * and clipRect as they were.
     */
    private val onLayoutChangeListener = OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val drawable =
            drawable ?: return@OnLayoutChangeListener //in case there isn't a drawable when onLayoutChangeListener is being called..
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        // Width-only scale applied to both axes, so the aspect ratio is kept; e.g. view 1080 wide
        // and drawable 540 wide gives 2.
        val scale = viewWidth / intrinsicWidth.toFloat()
        val matrix = Matrix()
        matrix.setScale(scale, scale, 0f, 0f)
        var additionalTransY = 0f

        // The status bar top inset is added to the attribute offset, so this branch reads the
        // parent's root window insets.
        if (transY != 0f) {
            val realTransY =
                WindowInsetsCompat.toWindowInsetsCompat((parent as ViewGroup).rootWindowInsets)
                    .getInsets(WindowInsetsCompat.Type.statusBars()).top + transY
            var topView: View = this
            // Stops at the first ancestor whose parent is a CoordinatorLayout or is not a View,
            // and measures that ancestor's height.
            while (topView.parent is View && topView.parent !is CoordinatorLayout) {
                topView = topView.parent as View
            }
            val visibleHeight = topView.measuredHeight - (viewHeight + realTransY)
            // E.g. top view 2000, view 1000, realTransY 100: visible 900, offset (900 - 100) * 0.5
            // = 400.
            additionalTransY = (visibleHeight - realTransY) * .5f
        }

        // Any scale type other than the three constants leaves the matrix as the pure scale, but
        // finalTransY still records the offset.
        when (scaleType) {
            SCALE_TYPE_TOP -> matrix.postTranslate(0f, additionalTransY)
            SCALE_TYPE_BOTTOM -> {
                // Aligns the image's bottom with the view's; e.g. view 1000 tall with a scaled
                // image 1200 tall moves it up by 200.
                additionalTransY += viewHeight.toFloat() - intrinsicHeight * scale
                matrix.postTranslate(0f, additionalTransY)
            }
            SCALE_TYPE_CENTER -> {
                additionalTransY += (viewHeight - intrinsicHeight * scale) * 0.5f
                matrix.postTranslate(0f, additionalTransY)
            }
        }
        imageMatrix = matrix
        finalTransY = additionalTransY
        clipRect.set(paddingLeft, paddingTop, viewWidth - paddingRight, viewHeight - paddingBottom)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    /**
     * A drawable with a non-EXACTLY height sets the height from the aspect ratio; e.g. width 1080
     * and a 540x960 drawable give 1920, then the maxHeight cap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (drawable != null && heightMode != MeasureSpec.EXACTLY) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = (width.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth).toInt()
            setMeasuredDimension(width, min(height,maxHeight))
        } else {
            if (ratio == 0f || heightMode == MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                setMeasuredDimension(width, min((width * ratio).toInt(),maxHeight))
            }
        }
    }

    /**
     * Limits drawing to the padding box calculated in the layout listener; save and restore keep
     * the clip from leaking to later drawing.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipRect(clipRect)
        super.onDraw(canvas)
        canvas.restore()
    }

    companion object {
        private const val SCALE_TYPE_TOP = 0
        private const val SCALE_TYPE_CENTER = 1
        private const val SCALE_TYPE_BOTTOM = 2
        private const val DEBUG = false
    }

    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.FitWidthImageView)
        scaleType = a.getInt(R.styleable.FitWidthImageView_fwiv_scaleType, SCALE_TYPE_TOP)
        transY =
            a.getDimension(R.styleable.FitWidthImageView_fwiv_additional_tranY, 0f)
        a.recycle()
    }
}
