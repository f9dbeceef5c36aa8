/*
 * Draws a splash that morphs a logo through three path frames and then opens into a
 * rounded-rectangle reveal. The caller drives the view with setIconOffset (0 to 1) and then
 * setTransitionOffset (0 to 1). Each setter stores interpolated values and posts a redraw, and
 * onDraw draws from that state alone. onSizeChanged computes the logo matrix, the start rectangle
 * and the target rectangle, so the transition stage needs a size before it draws correctly. In
 * edit mode, a test attribute previews either stage.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

import androidx.core.graphics.PathParser

import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.drawable.PathDataEvaluator

/**
 *
 * 스플래시 애니메이션 순서는 다음과 같습니다.
 *
 * 1. Logo SVG Path Morphing
 *
 * 2. 전체화면으로 path 그려줌 (transitionOffset, alpha 애니메이션 적용)
 *
 */
class SplashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    //logo start offset
    private var iconOffset = 0f

    private var isAnimated = false

    fun isAnimated(): Boolean {
        return isAnimated
    }

    //transition view radius offset
    private var transitionOffset = 0f

    /**
     * Both alpha offsets run from 0 (color fully opaque) to 1 (fully transparent); see
     * evaluateColorAlpha.
     */
    private var iconAlphaOffset = 0f
    private var bgAlphaOffset = 0f

    private val transitionInterpolator = AccelerateDecelerateInterpolator()
    private val iconAlphaInterpolator = DecelerateInterpolator(1.0f)
    private val bgAlphaInterpolator = AccelerateInterpolator(2.0f)

    //color
    private var bgColor = Color.BLACK
    private var iconColor = Color.WHITE
    private var iconWidth = 120f
    private var iconHeight = 30f

    private val mLogoPath = Path()
    private val renderPath = Path()
    private val targetRect = RectF()
    private val startRect = RectF()
    private val viewRect = RectF()
    private val renderRect = RectF()
    private val logoMatrix = Matrix()

    //width 가 transitionMaxWidth 보다 크면, 고정 width 로 가운데 배치 한다.
    private var transitionMaxWidth = 1000f
    private var radius = 0f
    private var rectRatio = 1f
    private var transitionViewHorizontalMargin = 0f
    private var transitionViewTopMargin = 0f

    /**
     * Index 0 is the first logo frame, 1 the middle frame and 2 the final frame. Each string has
     * four subpaths with the same M-L-L-L-z shape, so their nodes line up one for one when
     * morphed.
     */
    private val mPathDatas: Array<Array<PathParser.PathDataNode>?> = arrayOfNulls(3)

    private var mStartPathData: Array<PathParser.PathDataNode>? = null
    private var mEndPathData: Array<PathParser.PathDataNode>? = null
    private var mCurrentPathData: Array<PathParser.PathDataNode>? = null


    private val mPathEvaluator = PathDataEvaluator()
    private val splashInterpolator = SplashInterpolator()

    /**
     * Matches the coordinate range used by the three path strings, x 0 to 142 and y 0 to 53.
     */
    private val viewportWidth = 142f
    private val viewportHeight = 53f

    private val renderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = iconColor
        style = Paint.Style.FILL
    }

    private val kakaowebtoonSplashLogo = "M 0 53 L 26 53 L 26 0 L 0 0 z\n" +
            "M 26 53 L 52 53 L 71 0 L 45 0 z\n" +
            "M 90 53 L 116 53 L 97 0 L 71 0 z\n" +
            "M 116 53 L 142 53 L 142 0 L 116 0 z"

    /**
     * The first two subpaths are identical and so are the last two, so the four shapes of frame 0
     * collapse onto two.
     */
    private val kakaowebtoonSplashLogoFrame1 = "M 26 53 L 52 53 L 71 0 L 45 0 z\n" +
            "M 26 53 L 52 53 L 71 0 L 45 0 z\n" +
            "M 90 53 L 116 53 L 97 0 L 71 0 z\n" +
            "M 90 53 L 116 53 L 97 0 L 71 0 z"

    /**
     * All four subpaths are the same rectangle, x 58 to 84 and y 0 to 53; onSizeChanged reads its
     * nodes to size startRect.
     */
    private val kakaowebtoonSplashLogoFrame2 = "M 58 53 L 84 53 L 84 0 L 58 0 z\n" +
            "M 58 53 L 84 53 L 84 0 L 58 0 z\n" +
            "M 58 53 L 84 53 L 84 0 L 58 0 z\n" +
            "M 58 53 L 84 53 L 84 0 L 58 0 z"

    init {
        var offsetTest: Float
        context.obtainStyledAttributes(attrs, R.styleable.SplashView).apply {
            bgColor = getColor(R.styleable.SplashView_sv_bg_color, Color.BLACK)
            iconColor = getColor(R.styleable.SplashView_sv_splash_color, Color.WHITE)
            iconWidth = getDimension(R.styleable.SplashView_sv_content_width, 120f)
            iconHeight = getDimension(R.styleable.SplashView_sv_content_height, 30f)
            transitionMaxWidth = getDimension(R.styleable.SplashView_sv_transition_max_width, 1000f)
            radius = getDimension(R.styleable.SplashView_sv_transition_radius, 0f)
            rectRatio = getFloat(R.styleable.SplashView_sv_transition_ratio, 1f)
            transitionViewHorizontalMargin = getDimension(R.styleable.SplashView_sv_transition_view_horizontal_margin, 0f)
            transitionViewTopMargin = getDimension(R.styleable.SplashView_sv_transition_view_top_margin, 0f)
            offsetTest = getFloat(R.styleable.SplashView_sv_test_offset, 0f)

            recycle()
        }
        // renderPaint was created before init read the attributes, so it still holds the default
        // white and has to be set again.
        renderPaint.color = iconColor
        mPathDatas[0] = PathParser.createNodesFromPathData(kakaowebtoonSplashLogo)
        mPathDatas[1] = PathParser.createNodesFromPathData(kakaowebtoonSplashLogoFrame1)
        mPathDatas[2] = PathParser.createNodesFromPathData(kakaowebtoonSplashLogoFrame2)

        mStartPathData = mPathDatas[0]
        mEndPathData = mPathDatas[1]

        // At offsets up to 1 the preview shows only the morph; above 1 the remainder drives the
        // transition, for example 1.4 gives icon 1 and transition 0.4.
        if (isInEditMode) {
            if (offsetTest <= 1f) {
                setIconOffset(offsetTest)
            } else {
                setIconOffset(1f)
                setTransitionOffset(offsetTest - 1f)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewRect.set(0f, 0f, w.toFloat(), h.toFloat())
        var widthOffset = transitionViewHorizontalMargin
        var left = widthOffset
        var right = w.toFloat() - widthOffset
        // Example: w 1200, margin 20 and max 1000 give a span of 1160, so widthOffset becomes 80,
        // left 100 and right 1100.
        if (right - left > transitionMaxWidth) {
            widthOffset = ((right - left) - transitionMaxWidth) / 2
            left += widthOffset
            right = left + transitionMaxWidth
        }
        val top = transitionViewTopMargin.toFloat()
        // The height is the width times rectRatio, for example 1000 × 1 = 1000 below top.
        val bottom = top + (right - left) * rectRatio
        targetRect.set(left, top, right, bottom)

        // The same factor scales both axes, so the logo drawn is 53 × widthRatio tall. The
        // vertical offset uses iconHeight, so the logo is centered only when those two values
        // match.
        val widthRatio = iconWidth / viewportWidth
        val logoHeightOffest = (h - iconHeight.toFloat()) / 2
        logoMatrix.apply {
            reset()
            setScale(widthRatio, widthRatio)
            postTranslate((w - iconWidth.toFloat()) / 2, logoHeightOffest)
        }

        // transition 시작 rect 는 마지막 logo frame 의 크기로 가운데 배치
        val frame2 = mPathDatas[2]
        frame2?.let {
            // Node 0 is M 58 53 and node 2 is L 84 0, which gives a width of 26 × ratio and a
            // height of 53 × ratio; with ratio 2 that is a 52 × 106 rectangle centered in the
            // view.
            val minNode = it[0]
            val maxNode = it[2]
            val iconWidth = (maxNode.params[0] - minNode.params[0]) * widthRatio
            val iconHeight = (minNode.params[1] - maxNode.params[1]) * widthRatio
            startRect.left = (w - iconWidth) / 2
            startRect.top = (h - iconHeight) / 2
            startRect.right = startRect.left + iconWidth
            startRect.bottom = startRect.top + iconHeight
        }

    }

    override fun onDraw(canvas: Canvas) {
        evaluatePath(mLogoPath)

        // Only an exact 1 selects the transition stage; setTransitionOffset forces this value, and
        // setIconOffset(1) reaches it because PathInterpolator returns 1 at input 1.
        if (iconOffset == 1f) {
            canvas.save()
            val finalRadius = radius * transitionOffset
            evaluateRect(renderRect)
            renderPath.apply {
                // Under EVEN_ODD the round rectangle inside the view rectangle becomes a hole, so
                // the background covers only the area outside it while the hole itself is filled
                // with the fading icon color.
                fillType = Path.FillType.EVEN_ODD
                reset()
                addRoundRect(renderRect, finalRadius, finalRadius, Path.Direction.CW)
                addRect(viewRect, Path.Direction.CW)
            }
            renderPaint.apply {
                color = evaluateColorAlpha(bgAlphaOffset, bgColor)
                canvas.drawPath(renderPath, this)
                color = evaluateColorAlpha(iconAlphaOffset, iconColor)
                canvas.drawRoundRect(renderRect, finalRadius, finalRadius, this)
            }
            canvas.restore()
        } else {
            canvas.save()
            renderPaint.apply {
                color = bgColor
                canvas.drawRect(viewRect, this)
            }
            renderPath.apply {
                // WINDING keeps the duplicated, overlapping subpaths of frames 1 and 2 filled;
                // even-odd would cancel them out.
                fillType = Path.FillType.WINDING
                reset()
                addPath(mLogoPath)
                // Only the copy is transformed, so mLogoPath stays in viewport coordinates for the
                // next evaluation.
                renderPath.transform(logoMatrix)
            }
            renderPaint.apply {
                color = iconColor
                canvas.drawPath(renderPath, this)
            }

            canvas.restore()
        }
    }

    private fun evaluatePath(resultPath: Path) {
        resultPath.reset()
        val nodes = mPathEvaluator.evaluate(iconOffset, mStartPathData, mEndPathData)
        mCurrentPathData = nodes
        if (nodes != null) {
            PathParser.nodesToPath(nodes, resultPath)
        }
    }

    private fun evaluateRect(resultRect: RectF) {
        resultRect.apply {
            // Each edge moves linearly from startRect at 0 to targetRect at 1; for example, left
            // 574 → 100 at 0.5 gives 337.
            left = startRect.left + (targetRect.left - startRect.left) * transitionOffset
            top = startRect.top + (targetRect.top - startRect.top) * transitionOffset
            right = startRect.right + (targetRect.right - startRect.right) * transitionOffset
            bottom = startRect.bottom + (targetRect.bottom - startRect.bottom) * transitionOffset
        }
    }

    /**
     * Alpha is scaled by (1 − offset), for example 255 at 0.4 becomes 153; the RGB channels are
     * left as they are.
     */
    private fun evaluateColorAlpha(offset: Float, startColor: Int): Int {
        val alpha = Color.alpha(startColor)
        return Color.argb(
                (alpha + (0 - alpha) * offset).toInt(),
                Color.red(startColor),
                Color.green(startColor),
                Color.blue(startColor))
    }

    private fun evaluateColor(offset: Float, startColor: Int, endColor: Int): Int {
        val startA = Color.alpha(startColor)
        val startR = Color.red(startColor)
        val startG = Color.green(startColor)
        val startB = Color.blue(startColor)

        val endA = Color.alpha(endColor)
        val endR = Color.red(endColor)
        val endG = Color.green(endColor)
        val endB = Color.blue(endColor)

        return Color.argb(
                (startA + (endA - startA) * offset).toInt(),
                (startR + (endR - startR) * offset).toInt(),
                (startG + (endG - startG) * offset).toInt(),
                (startB + (endB - startB) * offset).toInt())
    }

    /**
     * Logo Path
     * 0 ~ 1f Path 로 전환
     */
    fun setIconOffset(offset: Float) {
        // The frame pair is chosen from the raw offset at the same 0.6 split that
        // SplashInterpolator uses. Each pair therefore gets its own 0 to 1 run: at raw 0.6 the
        // second segment starts at 0, on frame 1, exactly where the first segment ended.
        iconOffset = splashInterpolator.getInterpolation(offset)
        if (offset < 0.6) {
            mStartPathData = mPathDatas[0]
            mEndPathData = mPathDatas[1]
        } else {
            mStartPathData = mPathDatas[1]
            mEndPathData = mPathDatas[2]
        }
        postInvalidateOnAnimation()
    }

    /**
     * Path -> Fill
     */
    fun setTransitionOffset(offset: Float) {
        iconOffset = 1f
        // Transition and icon alpha use the whole range; the background stays opaque until 0.5 and
        // then accelerates over the remaining half, for example 0.75 → input 0.5 → 0.5⁴ = 0.0625.
        transitionOffset = transitionInterpolator.getInterpolation(offset)

        // Decelerating curve 1 − (1 − t)²; for example, 0.5 gives 0.75, so the icon fades quickly
        // at first.
        iconAlphaOffset = iconAlphaInterpolator.getInterpolation(offset)

        bgAlphaOffset = if (offset < 0.5f) 0f else bgAlphaInterpolator.getInterpolation((offset - 0.5f) * 2)
        postInvalidateOnAnimation()
    }

    // 0.6 이전과 이후 구간에 서로 다른 PathInterpolator 를 적용
    class SplashInterpolator : LinearInterpolator() {

        /**
         * Only the Interpolator type of LinearInterpolator is used; getInterpolation is replaced
         * completely.
         */
        private var firstInterpolator: Interpolator
        private var secondInterpolator: Interpolator

        init {
            firstInterpolator = PathInterpolator(1f, 0f, 0.925f, 0.22f)
            secondInterpolator = PathInterpolator(1f, 0f, 1f, 0.15f)
        }

        override fun getInterpolation(input: Float): Float {
            return if (input < 0.6f) {
                // Each segment is rescaled to 0 to 1, for example 0.3 → 0.5 on the first curve and
                // 0.8 → 0.5 on the second.
                firstInterpolator.getInterpolation(input / 0.6f)
            } else {
                secondInterpolator.getInterpolation((input - 0.6f) / 0.4f)
            }
        }
    }
}
