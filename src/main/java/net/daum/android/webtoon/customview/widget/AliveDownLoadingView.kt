/*
 * Draws a download badge: a stroked circle, a horizontal guide line, and a downward arrow that
 * slides vertically and is clipped away below the guide line. setProgress writes mOffset, and
 * onDraw turns mOffset into the arrow's vertical shift. startAnimate drives setProgress through an
 * ObjectAnimator on the "progress" property, while endAnimate only asks the loop to stop at its
 * next repeat. setDownloaded, setMaskProgress and reset all write the shared paint alpha and
 * background color, so the last one called decides the next frame. All path geometry is built once
 * in init from the diameter.
 */
package net.daum.android.webtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import androidx.core.graphics.ColorUtils
import net.daum.android.webtoon.customview.R

class AliveDownLoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var DEBUG = false

    /**
     * True from startAnimate until the animator ends or reset runs; while true, startAnimate
     * returns without building a second animator.
     */
    var isAnimating: Boolean = false
        private set

    /**
     * Set by endAnimate and checked at each repeat boundary, so the loop is cancelled between
     * cycles rather than mid-slide.
     */
    private var isWishStop: Boolean = false

    private val decelerateInterpolator: DecelerateInterpolator = DecelerateInterpolator()

    private var mPaint = Paint()

    // 컬러 딜레이션
    private var mBackgroundBaseColor = Color.parseColor("#FF000000")
    private var mBackgroundColor: Int = Color.parseColor("#99000000")
    private var mEnableBackgroundColor: Int = Color.parseColor("#0D000000") // 다운로드 완료시 배경색
    private var mDisableBackgroundColor: Int = Color.parseColor("#99000000") // 다운로드 중 배경색

    // 컬러 펠레트
    private var mLineColor: Int = Color.parseColor("#FFFFFFFF")

    // 선굵기 딜레이션
    private var mLineStrokeWidth = 10.0f

    // 빗금 패스
    private val circleBasePath: Path = Path()
    private val mArrowPath = Path()
    private val mArrowRenderPath = Path()
    private val mArrowMatrix = Matrix()

    // 클리핑 패스
    private val mClipPath = Path()

    // 기타
    private var mDiameter: Float = 0.toFloat()
    private var mRadius: Float = 0.toFloat()
    private var mOffset: Float = 0.0f

    private var mViewWidth = 0f
    private var mViewHeight = 0f

    private var animator: ObjectAnimator? = null

    init {
        mPaint.isAntiAlias = true

        val array = context.obtainStyledAttributes(attrs, R.styleable.AliveDownLoadingViewAttr)
        mBackgroundBaseColor = array.getColor(R.styleable.AliveDownLoadingViewAttr_adlv_background_base_color, Color.parseColor("#FF000000"))
        mDiameter = array.getDimension(R.styleable.AliveDownLoadingViewAttr_adlv_diameter, 39.5f)
        mLineColor = array.getColor(R.styleable.AliveDownLoadingViewAttr_adlv_line_color, Color.parseColor("#FFFFFFFF"))
        mLineStrokeWidth = array.getDimension(R.styleable.AliveDownLoadingViewAttr_adlv_line_width, 2.0f)
        var offset = array.getFloat(R.styleable.AliveDownLoadingViewAttr_adlv_animate_offset, 0.0f)

        array.recycle()

        // Only the layout preview uses the XML offset, giving the editor a frozen arrow position;
        // a negative value falls back to 1.0.
        if (isInEditMode) {
            mOffset = if (offset >= 0) offset else 1.0f
        }

        // The alpha values are truncated, giving alpha 12 for the downloaded look and 153 for the
        // downloading look, both over the base color.
        mEnableBackgroundColor = ColorUtils.setAlphaComponent(mBackgroundBaseColor, (255 * 0.05).toInt())
        mDisableBackgroundColor = ColorUtils.setAlphaComponent(mBackgroundBaseColor, (255 * 0.6).toInt())

        mPaint.apply {
            style = Paint.Style.STROKE
            color = mLineColor
            strokeWidth = mLineStrokeWidth
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.SQUARE
        }

        mBackgroundColor = mEnableBackgroundColor
        mRadius = 0.5f * mDiameter

        circleBasePath.reset()
        mClipPath.reset()
        mArrowPath.reset()

        // 기본이 되는 원 패스를 생성
        circleBasePath.addCircle(mRadius, mRadius, mRadius - mLineStrokeWidth, Path.Direction.CW)

        // 가이드가 되는 가로선
        circleBasePath.moveTo(0.3f * mDiameter, mDiameter * 0.7f)
        circleBasePath.lineTo(mDiameter * 0.7f, mDiameter * 0.7f)

        // 하단 클리핑 영역
        mClipPath.addRect(mLineStrokeWidth, mLineStrokeWidth, mDiameter.toFloat(), mDiameter * 0.7f, Path.Direction.CW)

        // 화살쌍표 선
        mArrowPath.moveTo(mRadius, mDiameter * 0.28f)
        mArrowPath.lineTo(mRadius, mDiameter * 0.58f)

        // 화살쌍표 상단
        mArrowPath.moveTo(mRadius, mDiameter * 0.6f)
        mArrowPath.lineTo(mDiameter * 0.38f, mDiameter * 0.48f)
        // 화살쌍표 하단
        mArrowPath.moveTo(mRadius, mDiameter * 0.6f)
        mArrowPath.lineTo(mDiameter * 0.62f, mDiameter * 0.48f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewWidth = w.toFloat()
        mViewHeight = h.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The phase is shifted by half a cycle, wrapped, then re-centered. At mOffset 0 there is
        // no shift, and at 0.25 the shift is +0.25 of the diameter (about 9.9 px at the 39.5
        // default). At 0.5 the phase wraps to -0.5, so the arrow jumps above, and at 0.75 the
        // shift is -0.25, so the arrow is back at rest when the cycle ends.
        var offSet = mOffset

        // Is <OffSet> or <OffSet + 0.5f>
        offSet += 0.5f

        if (offSet >= 1.0f) {
            offSet -= 1.0f
        }

        var correctProgress = (offSet - 0.5f) * mDiameter

        mArrowMatrix.reset()
        mArrowRenderPath.reset()
        canvas.save()

        // 배경색
        canvas.drawColor(mBackgroundColor)

        // 랜더링 위치 설정ㅣ
        canvas.translate(
                (mViewWidth - mDiameter) / 2f,
                (mViewHeight - mDiameter) / 2f
        )


        // 빗금이 될 패스
        canvas.drawPath(circleBasePath, mPaint)

        // 화살쌍표는 빗금그린 하단 부에는 노출되지 않도록 클리핑 처리
        canvas.clipPath(mClipPath)

        // 매트릭스로 화살쌍표 위치 지정
        mArrowMatrix.postTranslate(0f, correctProgress)
        // 매트릭스 적용
        mArrowRenderPath.addPath(mArrowPath, mArrowMatrix)

        canvas.drawPath(mArrowRenderPath, mPaint)

        canvas.restore()
    }

    @Keep
    fun setProgress(offset: Float) {
        mOffset = offset
        postInvalidateOnAnimation()
    }

    //
    //
    // 애니메이션처리
    //
    //

    fun startAnimate(duration: Int) {
        if (isAnimating) {
            return
        }
        isAnimating = true
        // Runs from 0 to 1 forever with restart, decelerating within each cycle; the new animator
        // replaces any previous one in the field.
        animator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f).apply {
            setDuration(duration.toLong())
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = decelerateInterpolator

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    if (isWishStop) {
                        if (DEBUG) {
                            Log.e("ObjectAnimator", "isWishStop : $isWishStop, offSet : $mOffset")
                        }
                        cancel()
                    }
                }

                // Also reached through cancel(), so both flags clear and startAnimate can run
                // again.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    isWishStop = false
                }
            })
            start()
        }
    }

    fun endAnimate() {
        isWishStop = true
    }

    /**
     * Fades lines and background together for a progress from 0 to 1 and parks the arrow at rest;
     * for example, 0.5 gives line alpha 127 and background alpha 76. Below about 0.083 the
     * background would fall under alpha 12.75, so it is held there and the lines are hidden.
     */
    fun setMaskProgress(progress: Float) {
        mOffset = 0f
        var correctAlpha = (255 * progress).toInt()
        var correctBackAlpha = 0.6 * 255 * progress

        if (correctBackAlpha <= 0.05 * 255) {
            // 배경이 너무 약하게 그려지지 않도록
            correctAlpha = 0
            correctBackAlpha = 0.05 * 255
        }

        mPaint.alpha = correctAlpha
        mBackgroundColor = ColorUtils.setAlphaComponent(mBackgroundBaseColor, correctBackAlpha.toInt())
        postInvalidateOnAnimation()
    }

    /**
     * Downloaded shows the faint background with invisible lines, and otherwise the dark
     * background with opaque lines; either way the arrow returns to rest.
     */
    fun setDownloaded(isDownloaded: Boolean) {
        if (isDownloaded) {
            mBackgroundColor = mEnableBackgroundColor
            mPaint.alpha = 0
        } else {
            mBackgroundColor = mDisableBackgroundColor
            mPaint.alpha = 255
        }
        setProgress(0.0f)
    }

    /**
     * Unlike endAnimate, this stops the loop at once and restores the not-downloaded look.
     */
    fun reset() {
        animator?.cancel()
        mPaint.alpha = 255
        isAnimating = false
        isWishStop = false
        setDownloaded(false)
    }
}
