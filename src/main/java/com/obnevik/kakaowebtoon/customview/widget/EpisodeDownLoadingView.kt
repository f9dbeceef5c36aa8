/*
 * Draws a round download button that shows an arrow, an animated progress ring, or a finished
 * icon, depending on viewStatus. Callers move it between states with setDownloadProgress,
 * awaitingDownload, downloadFinish, setDisable and reset. Progress requests become sweep angles
 * (progress × 360), which an ObjectAnimator animates by writing through setProgress. The view
 * listens to that animator, so reaching exactly 360 switches it to the finished state by itself.
 * All drawing shares one square of side diameter + line width, which onMeasure places in the
 * middle of the view.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style.FILL
import android.graphics.Paint.Style.STROKE
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.widget.EpisodeDownLoadingView.ViewStatus.DOWNLOADABLE
import com.obnevik.kakaowebtoon.customview.widget.EpisodeDownLoadingView.ViewStatus.DOWNLOADING
import com.obnevik.kakaowebtoon.customview.widget.EpisodeDownLoadingView.ViewStatus.DOWNLOAD_FINISHED
import com.obnevik.kakaowebtoon.customview.widget.EpisodeDownLoadingView.ViewStatus.NONE

class EpisodeDownLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Animator.AnimatorListener {
    //view 状态
    enum class ViewStatus {
        NONE, DOWNLOADABLE, DOWNLOADING, DOWNLOAD_FINISHED
    }
    /**
     * The default state shows the download arrow. setDownloadProgress only acts from DOWNLOADABLE
     * or DOWNLOADING, unless the progress is exactly 1.
     */
    private var viewStatus: ViewStatus = DOWNLOADABLE
    //view 直径
    private val diameter: Float
    //箭头、线条、外边框颜色
    private val lineColor: Int
    //线条宽度
    private val arcLeftNTop: Float
    //控件view中心坐标
    private var centerX = 0f
    private var centerY = 0f
    //圆半径
    private val circleRadius: Float
    //矩形右—下边
    private val rectSize: Float
    //矩形左—上边
    private val rectLeftNTop: Float
    //扇形画笔直径
    private val arcDiameter: Float
    // 扇形扫过角度
    private var arcAngle = 0f
    // 弧形画笔
    private val arcPaint = Paint()
    //圆画笔
    private val circlePaint = Paint()
    //矩形画笔
    private val rectPaint = Paint()
    private val arcColor = Color.parseColor("#1AFFFFFF")
    //矩形圆角
    private var roundRadius = 1f.dpToPx
    //中间绘制
    private val arrowDrawable: Drawable?
    //下载完成
    private val finishDrawable: Drawable?
    //画圆路径
    private val circlePath = Path()

    //属性动画
    private var animator: ObjectAnimator? = null
    //动画时长
    private val ANIMATE_DURATION = 180L
    /**
     * Target angle of the current or most recent animation; startAnimate uses it to skip smaller
     * requests, and onAnimationEnd checks it for 360.
     */
    private var toArcAngle = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AliveDownLoadingViewAttr)
        diameter = a.getDimension(R.styleable.AliveDownLoadingViewAttr_adlv_diameter, 39.5f)
        lineColor = a.getColor(R.styleable.AliveDownLoadingViewAttr_adlv_line_color, Color.parseColor("#FFFFFFFF"))
        arcLeftNTop = a.getDimension(R.styleable.AliveDownLoadingViewAttr_adlv_line_width, 2f)
        var offset = a.getFloat(R.styleable.AliveDownLoadingViewAttr_adlv_animate_offset, 0f)
        a.recycle()
        if (isInEditMode && offset >= 0) {
            offset = 270F
            setDownloadProgress(offset)
            arcAngle = offset
        }

        arrowDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_icon_download, null)
        finishDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_icon_episode_download_complete, null)
        //扇形画笔
        arcPaint.apply {
            isDither = true
            isAntiAlias = true
            style = STROKE
            color = lineColor
            strokeWidth = arcLeftNTop
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        //圆画笔
        circlePaint.apply {
            isAntiAlias = true
            style = STROKE
            color = arcColor
            strokeWidth = arcLeftNTop
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.SQUARE
        }

        //矩形画笔
        rectPaint.apply {
            isDither = true
            isAntiAlias = true
            style = FILL
            color = lineColor
        }

        //圆半径
        circleRadius = (diameter + arcLeftNTop) * 0.5f
        //正方形右下角坐标
        rectSize = (circleRadius + 3f.dpToPx)
        //正方形左上角坐标
        rectLeftNTop = circleRadius - 3f.dpToPx
        //扇形画笔直径
        arcDiameter = diameter
        //画圆
        circlePath.reset()
        // The square spans 0 to 2 × circleRadius, where circleRadius = (diameter + line width) /
        // 2. With the 39.5 and 2 defaults that is 20.75, so the track circle has radius 18.75,
        // pulled in by one stroke width. The stop square spans circleRadius ± 3dp.
        circlePath.addCircle(circleRadius, circleRadius, circleRadius - arcLeftNTop, Path.Direction.CW)
        // Both icons are sized to the arc diameter and drawn from the square's top-left corner.
        val size = arcDiameter.toInt()
        arrowDrawable?.setBounds(0, 0, size, size)
        finishDrawable?.setBounds(0, 0, size, size)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth > 0) {
            // These hold the top-left corner of the drawing square, not its centre: half the view
            // size minus circleRadius, so the square is centred once onDraw translates by them.
            centerX = measuredWidth / 2f - circleRadius
            centerY = measuredHeight / 2f - circleRadius
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before the first measure.
        if (measuredWidth == 0) return
        //移动坐标
        canvas.save()
        canvas.translate(centerX, centerY)
        when (viewStatus) {
            NONE -> {
            }
            DOWNLOADABLE -> {
                //绘制底部箭头
                arrowDrawable?.draw(canvas)
            }
            // The faint track circle is drawn first, then the arc starting at 270° (12 o'clock)
            // and sweeping arcAngle degrees clockwise, then the filled stop square on top;
            // arcAngle 180 draws the right half of the ring.
            DOWNLOADING -> {
                //绘制圆
                canvas.drawPath(circlePath, circlePaint)
                //绘制扇形
                canvas.drawArc(arcLeftNTop, arcLeftNTop, arcDiameter, arcDiameter, 270f, arcAngle, false, arcPaint)
                //绘制矩形
                canvas.drawRoundRect(rectLeftNTop, rectLeftNTop, rectSize, rectSize, roundRadius, roundRadius, rectPaint)
            }
            DOWNLOAD_FINISHED -> {
                //绘制下载完成图标
                finishDrawable?.draw(canvas)
            }
        }
        canvas.restore()
    }


    /**
     * @param offset 0~360
     */
    fun setProgress(offset: Float) {
        // ObjectAnimator calls this as the setter for the "progress" property, so each animation
        // frame lands here; the value is a sweep angle in degrees, not a 0–1 fraction.
        this.arcAngle = offset
        postInvalidateOnAnimation()
    }

    private fun startAnimate(arcAngle: Float) {
        // A running animation that already heads to an equal or larger angle is left alone, so the
        // ring never moves backwards mid-run: while running to 180, a request for 90 is dropped,
        // and a request for 216 restarts from the current arcAngle.
        if (toArcAngle >= arcAngle && animator?.isRunning == true) {
            return
        }
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        toArcAngle = arcAngle
        // Animates from the angle shown now to the new target over 180 ms at constant speed.
        animator = ObjectAnimator.ofFloat(this, "progress", this.arcAngle, arcAngle).apply {
            duration = ANIMATE_DURATION
            interpolator = LinearInterpolator()
            addListener(this@EpisodeDownLoadingView)
        }.apply { start() }

    }

    override fun onAnimationEnd(animation: Animator) {
        // Only an exact 360 (progress 1f) finishes. cancel() also delivers onAnimationEnd, and in
        // startAnimate toArcAngle still holds the previous target at that point.
        if (toArcAngle == 360f) {
            downloadFinish()
        }
    }

    /**
     * 无状态
     */
    fun setDisable() {
        // NONE draws nothing; setProgress(0f) clears the angle and requests a redraw.
        arcPaint.style = STROKE
        viewStatus = NONE
        setProgress(0f)
    }

    /**
     * 等待下载
     */
    fun awaitingDownload() {
        // This enters the ring state with zero progress; because the target is 0, a running
        // animation is kept rather than restarted.
        viewStatus = DOWNLOADING
        setDownloadProgress(0f)
    }

    /**
     * 正在下载
     *
     * @param progress 下载进度
     */
    fun setDownloadProgress(progress: Float) {
        // progress is a 0–1 fraction, so 0.5 becomes a 180° target. From NONE or DOWNLOAD_FINISHED
        // the call is ignored unless progress is exactly 1f, which turns the ring back on and
        // animates to 360 so that onAnimationEnd finishes it.
        if (viewStatus == DOWNLOADING || viewStatus == DOWNLOADABLE || progress == 1f) {
            viewStatus = DOWNLOADING
            rectPaint.color = lineColor
            arcPaint.color = lineColor
            arcPaint.style = STROKE
            arcPaint.strokeCap = Paint.Cap.ROUND
            startAnimate(progress * 360)
        }
    }

    /**
     * 下载完成
     */
    fun downloadFinish() {
        viewStatus = DOWNLOAD_FINISHED
        arcPaint.color = lineColor
        arcPaint.style = FILL
        rectPaint.color = lineColor
        postInvalidateOnAnimation()
    }

    /**
     * 恢复默认状态
     */
    fun reset() {
        viewStatus = DOWNLOADABLE
        // toArcAngle is cleared before cancel(), so the onAnimationEnd that cancel delivers does
        // not see 360 and finish the view.
        toArcAngle = 0f
        animator?.cancel()
        arcAngle = 0f
        arcPaint.color = lineColor
        arcPaint.style = STROKE
        setProgress(0f)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
