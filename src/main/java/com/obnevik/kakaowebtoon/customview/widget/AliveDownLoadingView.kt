/*
 * Draws a circular download button whose look in onDraw depends on one ViewStatus: an arrow
 * drawable, a progress ring with a centre square, a plain ring, or a finished drawable. Callers
 * move it between states with setDisable, setDownloadProgress, fileProcessing, downloadFinish and
 * reset, and most of these recolour the shared Paint objects before the next redraw. Progress is
 * kept as a sweep angle in degrees, and startAnimate moves it toward a target so that repeated
 * updates glide instead of jumping. All geometry (radius, arc box, square, circle path) is
 * computed once in init from the diameter and stroke width, then drawn in a square moved to the
 * view's centre.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obnevik.kakaowebtoon.customview.R

class AliveDownLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Current sweep of the progress arc in degrees (0..360), drawn clockwise from 12 o'clock;
     * setProgress and the animator both write it.
     */
    private var mArcAngle: Float = 0f
    /**
     * Target of the running animation; startAnimate compares new targets against it to ignore
     * updates that would not move the arc forward.
     */
    private var mToArcAngle: Float = 0f
    private var animator : ValueAnimator? = null

    /**
     * mPaint strokes the progress arc, mPaintCircle the full ring of FILE_PROCESSING,
     * mProgressLinePaintCircle the track ring under the arc, and mPaintFill the centre square.
     */
    private val mPaint = Paint()
    private val mPaintCircle = Paint()
    private val mProgressLinePaintCircle = Paint()
    private val mPaintFill = Paint()

    private var mBackgroundBaseColor = Color.parseColor("#FF000000")
    /**
     * Colour painted over the whole view in onDraw; it switches between the enabled and disabled
     * variants derived from mBackgroundBaseColor.
     */
    private var mBackgroundColor = Color.parseColor("#99000000")
    private var mEnableBackgroundColor = Color.parseColor("#0D000000")
    private var mDisableBackgroundColor = Color.parseColor("#99000000")
    private var mLineColor = Color.parseColor("#FFFFFFFF")
    private var mProgressLineColor = Color.parseColor("#4DFFFFFF")
    private var mProgressColor = Color.parseColor("#FFFFFFFF")
    private var mCheckColor = Color.parseColor("#FF000000")

    private var mLineStrokeWidth = 10f
    private val mCirclePath = Path()
    private val mArrowDrawable: Drawable
    private val mFinishDrawable: Drawable?
    private var viewStatus = ViewStatus.DOWNLOADABLE

    private var mDiameter = 0f
    private var mOffset = 0f
    private var mRadius = 0f
    private var mRecLeft = 0f
    private var mRecRight = 0f

    private var mArcDiameter = 0f

    enum class ViewStatus {
        /*
        * 비활성 상태
        * */
        NONE,

        /*
        * 다운로드 가능한 상태
        * */
        DOWNLOADABLE,

        /*
        * 다운로드 중
        * */
        DOWNLOADING,

        /*
        * 다운로드 후 처리단게
        * */
        FILE_PROCESSING,

        /*
        * 다운로드 완료 상태
        * */
        DOWNLOAD_FINISHED
    }

    init {
        mPaint.isAntiAlias = true
        // Load attributes
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AliveDownLoadingViewAttr,
            0, 0
        )
        // isRed picks both the progress colour and the finished drawable; it has no effect on the
        // arrow drawable.
        val isRed = typedArray.getBoolean(R.styleable.AliveDownLoadingViewAttr_adlv_red_color, false)

        mBackgroundBaseColor = typedArray.getColor(
            R.styleable.AliveDownLoadingViewAttr_adlv_background_base_color,
            Color.parseColor("#FF000000")
        )
        mDiameter = typedArray.getDimension(
            R.styleable.AliveDownLoadingViewAttr_adlv_diameter,
            39.5f
        )
        mLineColor = typedArray.getColor(
            R.styleable.AliveDownLoadingViewAttr_adlv_line_color,
            Color.parseColor("#FFFFFFFF")
        )

        mProgressColor = if(isRed)
            Color.parseColor("#FFFF0342")
        else
            Color.parseColor("#FFFFFFFF")

        mProgressLineColor = typedArray.getColor(
            R.styleable.AliveDownLoadingViewAttr_adlv_progress_line_color,
            Color.parseColor("#FFFFFFFF")
        )
        mCheckColor = typedArray.getColor(
            R.styleable.AliveDownLoadingViewAttr_adlv_check_color,
            Color.parseColor("#FF000000")
        )
        mLineStrokeWidth =
            typedArray.getDimension(R.styleable.AliveDownLoadingViewAttr_adlv_line_width, 2f)
        val offset =
            typedArray.getFloat(R.styleable.AliveDownLoadingViewAttr_adlv_animate_offset, 0f)
        typedArray.recycle()
        if (isInEditMode) {
            mOffset = if (offset >= 0) offset else 1f
        }

        // Only the alpha channel differs, so a base colour set in XML carries into both the
        // enabled and the disabled background.
        mEnableBackgroundColor = ColorUtils.setAlphaComponent(mBackgroundBaseColor, 178) //70%
        mDisableBackgroundColor = ColorUtils.setAlphaComponent(mBackgroundBaseColor, 12) //5%

        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.color = mLineColor
        mPaint.strokeWidth = mLineStrokeWidth
        mPaint.strokeJoin = Paint.Join.MITER
        mPaint.strokeCap = Paint.Cap.SQUARE

        mPaintCircle.isAntiAlias = true
        mPaintCircle.style = Paint.Style.STROKE
        mPaintCircle.color = mProgressColor
        mPaintCircle.strokeWidth = mLineStrokeWidth
        mPaintCircle.strokeJoin = Paint.Join.MITER
        mPaintCircle.strokeCap = Paint.Cap.SQUARE

        mProgressLinePaintCircle.isAntiAlias = true
        mProgressLinePaintCircle.style = Paint.Style.STROKE
        mProgressLinePaintCircle.color = mProgressLineColor
        mProgressLinePaintCircle.strokeWidth = mLineStrokeWidth
        mProgressLinePaintCircle.strokeJoin = Paint.Join.MITER
        mProgressLinePaintCircle.strokeCap = Paint.Cap.SQUARE

        mPaintFill.isAntiAlias = true
        mPaintFill.style = Paint.Style.FILL
        mPaintFill.setColor(mLineColor)

        mBackgroundColor = mEnableBackgroundColor


        mRadius = mDiameter * 0.5f

        val recSize = 0.22857143f

        // Centres a square of side mDiameter * recSize in the diameter box. With a diameter of 100
        // the side is about 22.86, so left/top is about 38.57 and right/bottom about 61.43; onDraw
        // uses the same pair for both axes.
        mRecLeft = (mDiameter - (mDiameter * recSize)) / 2
        mRecRight = mRecLeft + (mDiameter * recSize)

        // The arc's box runs from mLineStrokeWidth to mDiameter - mLineStrokeWidth, so its radius
        // is mRadius - mLineStrokeWidth, the same as mCirclePath; the arc therefore lies exactly
        // on the track ring.
        mArcDiameter = mDiameter - mLineStrokeWidth
        mCirclePath.reset()
        mCirclePath.addCircle(
            mRadius, mRadius, mRadius - mLineStrokeWidth,
            Path.Direction.CW
        )
        mArrowDrawable = this.resources.getDrawable(R.drawable.icon_download_download)
        if(isRed){
            mFinishDrawable = VectorDrawableCompat.create(
                context.resources,
                R.drawable.ic_icon_download_finish_red,
                null
            )
        }else{
            mFinishDrawable = VectorDrawableCompat.create(
                context.resources,
                R.drawable.ic_icon_download_finish,
                null
            )
        }
        // Both drawables are sized to the diameter box, which matches the translated origin used
        // in onDraw.
        mArrowDrawable?.setBounds(0, 0, mDiameter.toInt(), mDiameter.toInt())
        mFinishDrawable?.setBounds(
            0, 0,
            mDiameter.toInt(), mDiameter.toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        /*
        * Progress 에서 배경 색 적용
        * */
        canvas.drawColor(mBackgroundColor)

        // The background colour has already filled the whole view before this shift; the
        // translation then centres the diameter square. For example, a view 100 wide with a
        // diameter of 39.5 shifts by round(30.25) = 30.
        canvas.translate(
            Math.round(((measuredWidth - mDiameter) / 2f)).toFloat(),
            Math.round(((measuredHeight - mDiameter) / 2f)).toFloat()
        )

        // NONE draws nothing, so a disabled view shows only the disabled background colour.
        when (viewStatus) {
            ViewStatus.NONE -> {
            }
            ViewStatus.DOWNLOADABLE -> {
                mArrowDrawable?.draw(canvas)
            }

            ViewStatus.DOWNLOADING -> {
                /*
                * draw progress background
                * */
                canvas.drawPath(mCirclePath, mProgressLinePaintCircle)

                /*
                * drawArc 270f 는 12시(위) 기준
                * */
                canvas.drawArc(
                    mLineStrokeWidth, mLineStrokeWidth, mArcDiameter, mArcDiameter, 270f, mArcAngle, false,
                    mPaint
                )
                // Drawn last so the centre square sits over the ring; mPaintFill has mLineColor
                // here because setDownloadProgress sets it.
                canvas.drawRect(mRecLeft, mRecLeft, mRecRight, mRecRight, mPaintFill)
            }

            ViewStatus.FILE_PROCESSING -> {
                /*
                * draw 원 만
                * */
                canvas.drawPath(mCirclePath, mPaintCircle)
            }
            ViewStatus.DOWNLOAD_FINISHED -> {
                mFinishDrawable?.draw(canvas)
            }
        }



        canvas.restore()
    }

    /**
     * Takes an angle in degrees, not a fraction, and bypasses the animator; a running animation
     * may overwrite it on its next frame.
     */
    fun setProgress(offset: Float) {
        mArcAngle = offset
        postInvalidateOnAnimation()
    }

    /**
     * Ignores the call when a running animation already heads to an equal or larger angle, so the
     * arc never steps backward mid-flight and duplicate reports don't restart it. Otherwise it
     * animates from the current angle, for example from 90 to 180 over 180 ms at a constant rate.
     */
    private fun startAnimate(toArcAngle: Float) {
        if(mToArcAngle >= toArcAngle && animator != null && animator!!.isRunning)
            return

        // Listeners are removed before cancel so the old animator cannot write mArcAngle again
        // once the new one starts.
        animator?.removeAllUpdateListeners()
        animator?.cancel()

        mToArcAngle =toArcAngle
        animator = ValueAnimator.ofFloat(mArcAngle, toArcAngle)
        animator?.let {
            it.duration = 180
            it.interpolator = LinearInterpolator()
            it.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                mArcAngle = value
                postInvalidateOnAnimation()
            }
            it.start()
        }
    }

    /**
     * Only reset restores the enabled background; a later setDownloadProgress shows the ring on
     * the disabled background.
     */
    fun setDisable() {
        mPaint.style = Paint.Style.STROKE
        viewStatus = ViewStatus.NONE
        mBackgroundColor = mDisableBackgroundColor
        setProgress(0f)
    }

    /**
     * Clearing mToArcAngle lets the next startAnimate restart even while an animation is still
     * running; no redraw is requested here.
     */
    fun awaitingDownload() {
        viewStatus = ViewStatus.DOWNLOADING
        mPaintFill.color = mLineColor
        mPaint.color = mProgressColor
        mPaint.style = Paint.Style.STROKE
        mToArcAngle = 0f
    }

    /**
     * Expects a fraction from 0 to 1, so 0.25 becomes a 90-degree target. Reports that arrive in
     * FILE_PROCESSING or DOWNLOAD_FINISHED are dropped so late updates cannot bring back the ring;
     * any other state, NONE included, switches to DOWNLOADING.
     */
    fun setDownloadProgress(progress: Float) {
        if (viewStatus == ViewStatus.FILE_PROCESSING || viewStatus == ViewStatus.DOWNLOAD_FINISHED)
            return
        viewStatus = ViewStatus.DOWNLOADING
        mPaintFill.color = mLineColor
        mPaint.color = mProgressColor
        mPaint.style = Paint.Style.STROKE

        startAnimate(progress * 360)
    }

    /**
     * Moves forward only from DOWNLOADING; in any other state the call does nothing.
     */
    fun fileProcessing() {
        if (viewStatus == ViewStatus.DOWNLOADING) {
            viewStatus = ViewStatus.FILE_PROCESSING
            mPaint.color = mLineColor
            mPaint.style = Paint.Style.STROKE
            mPaintFill.color = mProgressColor
            postInvalidate()
        }
    }

    /**
     * Normally accepted only after fileProcessing; forceChange lets a caller jump to the finished
     * icon from any state.
     */
    fun downloadFinish(forceChange: Boolean = false) {
        if (!forceChange && viewStatus != ViewStatus.FILE_PROCESSING)
            return
        viewStatus = ViewStatus.DOWNLOAD_FINISHED
        mPaint.color = mLineColor
        mPaint.style = Paint.Style.FILL
        mPaintFill.color = mProgressColor

        postInvalidateOnAnimation()
    }

    /**
     * Returns to the arrow icon with zero angle and target, full ring opacity and the enabled
     * background, whatever the previous state.
     */
    fun reset() {
        viewStatus = ViewStatus.DOWNLOADABLE
        animator?.cancel()
        mArcAngle = 0f
        mToArcAngle = 0f
        mPaint.color = mLineColor
        mPaint.style = Paint.Style.STROKE
        mPaintCircle.alpha = 255
        mBackgroundColor = mEnableBackgroundColor
        setProgress(0f)
        postInvalidate()
    }

    fun isDownloading(): Boolean {
        return viewStatus == ViewStatus.DOWNLOADING
    }

    fun isDownloadable(): Boolean {
        return viewStatus == ViewStatus.DOWNLOADABLE
    }

    fun isDownloadDone(): Boolean {
        return viewStatus == ViewStatus.DOWNLOAD_FINISHED
    }
}
