/*
 * Draws one cell of a vertical timeline: a line through the horizontal center of the view and a
 * round marker whose top sits at the top padding. The line's span depends on the cell's position
 * in the list. The marker's fill and edge depend on its active status plus the viewed and using
 * flags. Callers set these with either setStatus overload, which stores them and calls invalidate,
 * and the next onDraw reads them back. Sizes and colors are read from layout attributes once, in
 * init.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import net.daum.android.webtoon.customview.R

class TimeLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Chooses the marker style: ACTIVE draws the unseen or the viewed marker depending on
     * isViewed, while DISABLE always draws the disabled fill and edge.
     */
    enum class TimeLineActiveStatus {
        ACTIVE, DISABLE
    }

    /**
     * Chooses the line span: START runs from the top padding to the bottom, MIDDLE spans the full
     * height, LAST runs from the top down to the top padding, and ONE draws a zero-length line at
     * the origin.
     */
    enum class TimeLinePosition {
        START, MIDDLE, LAST, ONE
    }

    /**
     * Both centers are recomputed from the measured width on every onDraw, so these values only
     * matter while drawing.
     */
    private var mLineCenterX: Float = 0f
    private var mMarkerCenterX: Float = 0f
    private var activeStatus = TimeLineActiveStatus.ACTIVE
    private var position = TimeLinePosition.START
    /**
     * init replaces these defaults with attribute values or their own fallbacks, which differ for
     * the padding and widths (0, 3 and 6 instead of 10).
     */
    private var mTopPadding: Float = 10f
    private var mLineColor: Int = Color.parseColor("#FFD9D9D9")
    private var mLineStrokeWidth: Float = 10f
    private var mMarkerEdgeLineWidth: Float = 10f
    private var unSeenMarkerColor: Int = Color.parseColor("#FFFF3042")
    private var mActiveMarkerColor: Int = Color.WHITE
    private var mDisableMarkerColor: Int = Color.WHITE
    private var mActiveMarkerEdgeLineColor: Int = Color.BLACK
    private var mDisableMarkerEdgeLineColor: Int = Color.parseColor("#FFD9D9D9")
    private var mActiveUsingMarkerEdgeLineColor: Int = Color.parseColor("#FFFF3042")
    /**
     * One paint is shared by every draw call, so each branch sets the style and color, and for
     * strokes the width, before it draws.
     */
    private val mPaint: Paint = Paint()
    /**
     * Recomputed in onDraw for each marker style.
     */
    private var radius: Float = 10f
    private var isUsing = false
    private var isViewed = false

    init {
        mPaint.apply { isAntiAlias = true }
        val a = context.obtainStyledAttributes(attrs, R.styleable.TimeLineViewAttr)
        mTopPadding = a.getDimension(R.styleable.TimeLineViewAttr_tlv_top_padding, 0f)
        mLineColor = a.getColor(R.styleable.TimeLineViewAttr_tlv_line_color, Color.parseColor("#FFD9D9D9"))
        mLineStrokeWidth = a.getDimension(R.styleable.TimeLineViewAttr_tlv_line_width, 3f)
        mMarkerEdgeLineWidth = a.getDimension(R.styleable.TimeLineViewAttr_tlv_marker_edge_line_width, 6f)
        unSeenMarkerColor = a.getColor(
            R.styleable.TimeLineViewAttr_tlv_un_seen_marker_color,
            Color.parseColor("#FFFF3042")
        )
        mActiveMarkerColor = a.getColor(R.styleable.TimeLineViewAttr_tlv_active_marker_color, Color.WHITE)
        mDisableMarkerColor = a.getColor(R.styleable.TimeLineViewAttr_tlv_disable_marker_color, Color.WHITE)
        mActiveMarkerEdgeLineColor =
            a.getColor(R.styleable.TimeLineViewAttr_tlv_active_marker_edge_line_color, Color.BLACK)
        mDisableMarkerEdgeLineColor = a.getColor(
            R.styleable.TimeLineViewAttr_tlv_disable_marker_edge_line_color,
            Color.parseColor("#FFD9D9D9")
        )
        mActiveUsingMarkerEdgeLineColor = a.getColor(
            R.styleable.TimeLineViewAttr_tlv_active_using_marker_edge_line_color, Color.parseColor(
                "#FFFF3042"
            )
        )
        // The typed array is recycled only after the last read, because every value has already
        // been copied into a field.
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewH = measuredHeight.toFloat()
        val viewW = measuredWidth.toFloat()
        mLineCenterX = viewW / 2
        mMarkerCenterX = viewW / 2

        // 세로 라인
        mPaint.style = Paint.Style.STROKE
        mPaint.color = mLineColor
        mPaint.strokeWidth = mLineStrokeWidth

        when (position) {
            TimeLinePosition.START -> canvas.drawLine(mLineCenterX, mTopPadding, mLineCenterX, viewH, mPaint)
            TimeLinePosition.MIDDLE -> canvas.drawLine(mLineCenterX, 0f, mLineCenterX, viewH, mPaint)
            TimeLinePosition.LAST -> canvas.drawLine(mLineCenterX, 0f, mLineCenterX, mTopPadding, mPaint)
            TimeLinePosition.ONE -> canvas.drawLine(0f, 0f, 0f, 0f, mPaint)
        }
        when (activeStatus) {
            TimeLineActiveStatus.ACTIVE -> {
                if (!isViewed) {
                    // The unseen marker has no edge, so it fills the whole width. Its top touches
                    // the top padding because its center is half a width below it.
                    radius = viewW / 2
                    mPaint.style = Paint.Style.FILL
                    mPaint.color = unSeenMarkerColor

                    canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)
                } else {

                    // The edge stroke is centered on the radius, so shrinking it by half the
                    // stroke width keeps the outer edge at half the view width. For example, width
                    // 40 and edge 6 give radius 17, and the stroke spans 14 to 20.
                    radius = (viewW / 2) - (mMarkerEdgeLineWidth / 2)

                    mPaint.style = Paint.Style.FILL
                    mPaint.color = mActiveMarkerColor

                    canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)

                    // The edge is drawn after the fill so it lies on top. It uses the using color
                    // when isUsing is set.
                    mPaint.style = Paint.Style.STROKE
                    mPaint.color = if (isUsing) {
                        mActiveUsingMarkerEdgeLineColor
                    } else {
                        mActiveMarkerEdgeLineColor
                    }
                    mPaint.strokeWidth = mMarkerEdgeLineWidth
                    canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)
                }
            }
            TimeLineActiveStatus.DISABLE -> {
                mPaint.style = Paint.Style.FILL
                mPaint.color = mDisableMarkerColor

                radius = (viewW / 2) - (mMarkerEdgeLineWidth / 2)

                canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)

                mPaint.style = Paint.Style.STROKE
                mPaint.color = mDisableMarkerEdgeLineColor
                mPaint.strokeWidth = mMarkerEdgeLineWidth
                canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)
            }
        }
    }

    /**
     * Changes only the status and line position; the viewed and using flags keep their earlier
     * values.
     */
    fun setStatus(activeStatus: TimeLineActiveStatus, position: TimeLinePosition) {
        this.activeStatus = activeStatus
        this.position = position
        invalidate()
    }

    fun setStatus(
        totalCount: Int,
        position: Int,
        startPosition: Int,
        activeStatus: TimeLineActiveStatus,
        isViewed: Boolean = false,
        isUsing: Boolean = false
    ) {
        // Positions before startPosition leave the view unchanged and skip the redraw.
        if (position < startPosition) return

        this.isViewed = isViewed
        this.isUsing = isUsing
        // Example with totalCount 5 and startPosition 1: position 1 gives START, 2 and 3 give
        // MIDDLE, and 4 gives LAST since 5 equals 4 + 1. With totalCount 2 and startPosition 1,
        // position 1 gives ONE since 2 - 1 equals 1.
        this.position = if (position == startPosition && totalCount - startPosition == position) {
            TimeLinePosition.ONE
        } else if (position == startPosition) {
            TimeLinePosition.START
        } else if (totalCount == position + startPosition) {
            TimeLinePosition.LAST
        } else {
            TimeLinePosition.MIDDLE
        }
        this.activeStatus = activeStatus

        invalidate()
    }

}
