/*
 * Draws one row's piece of a vertical timeline: a line segment through the horizontal centre and a
 * circular marker below a top padding. The caller chooses the segment shape and the marker's look
 * through setStatus, which stores them and invalidates. onDraw then draws the line first and the
 * marker over it, reusing one Paint whose style and colour are reset before each shape. The
 * marker's outer edge spans the view width, and its top sits at the top padding.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.obnevik.kakaowebtoon.customview.R

class TimeLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * These two flags only change ACTIVE markers, and only the six-argument setStatus sets them.
     */
    private var isViewed: Boolean = false
    private var isUsing: Boolean = false
    private var mLineCenterX = 0f
    private var mMarkerCenterX = 0f

    private var activeStatus: TimeLineActiveStatus = TimeLineActiveStatus.ACTIVE
    private var position: TimeLinePosition = TimeLinePosition.START
    /**
     * These initial values are replaced in init by the attributes, whose defaults differ: top
     * padding 0, line width 3 px and edge width 6 px.
     */
    private var mTopPadding = 10f

    private var mLineColor = Color.parseColor("#FFd9d9d9")
    private var mLineStrokeWidth = 10f
    private var mMarkerEdgeLineWidth = 10f

    private var unSeenMarkerColor = Color.parseColor("#FFFF3042")
    private var mActiveMarkerColor: Int = Color.WHITE
    private var mDisableMarkerColor: Int = Color.WHITE
    private var mActiveMarkerEdgeLineColor: Int = Color.BLACK
    private var mDisableMarkerEdgeLineColor = Color.parseColor("#FFd9d9d9")
    private var mActiveUsingMarkerEdgeLineColor = Color.parseColor("#FFFF3042")

    private var mPaint: Paint = Paint()
    /**
     * Recomputed in every onDraw from the width and status before any circle is drawn.
     */
    private var radius = 10f

    init {
        mPaint.isAntiAlias = true

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeLineViewAttr)
        mTopPadding = typedArray.getDimension(R.styleable.TimeLineViewAttr_tlv_top_padding, 0f)
        mLineColor = typedArray.getColor(
            R.styleable.TimeLineViewAttr_tlv_line_color,
            Color.parseColor("#FFd9d9d9")
        )
        mLineStrokeWidth = typedArray.getDimension(R.styleable.TimeLineViewAttr_tlv_line_width, 3f)
        mMarkerEdgeLineWidth =
            typedArray.getDimension(R.styleable.TimeLineViewAttr_tlv_marker_edge_line_width, 6f)

        unSeenMarkerColor = typedArray.getColor(
            R.styleable.TimeLineViewAttr_tlv_un_seen_marker_color,
            Color.parseColor("#FFFF3042")
        )

        mActiveMarkerColor =
            typedArray.getColor(R.styleable.TimeLineViewAttr_tlv_active_marker_color, Color.WHITE)

        mDisableMarkerColor =
            typedArray.getColor(R.styleable.TimeLineViewAttr_tlv_disable_marker_color, Color.WHITE)

        mActiveMarkerEdgeLineColor = typedArray.getColor(
            R.styleable.TimeLineViewAttr_tlv_active_marker_edge_line_color,
            Color.BLACK
        )

        mDisableMarkerEdgeLineColor =
            typedArray.getColor(
                R.styleable.TimeLineViewAttr_tlv_disable_marker_edge_line_color,
                Color.parseColor("#FFd9d9d9")
            )

        mActiveUsingMarkerEdgeLineColor =
            typedArray.getColor(
                R.styleable.TimeLineViewAttr_tlv_active_using_marker_edge_line_color,
                Color.parseColor("#FFFF3042")
            )
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()

        mLineCenterX = width / 2f
        mMarkerCenterX = width / 2f
        mPaint.apply {
            style = Paint.Style.STROKE
            color = mLineColor
            strokeWidth = mLineStrokeWidth
        }
        // START runs from the marker's top down to the bottom, LAST from the top down to the
        // marker, and MIDDLE through the whole height. ONE draws a zero-length line, which leaves
        // only the marker.
        when (position) {
            TimeLinePosition.START -> {
                canvas.drawLine(mLineCenterX, mTopPadding, mLineCenterX, height, mPaint)
            }
            TimeLinePosition.LAST -> {
                canvas.drawLine(mLineCenterX, 0f, mLineCenterX, mTopPadding, mPaint)
            }
            TimeLinePosition.MIDDLE -> {
                canvas.drawLine(mLineCenterX, 0f, mLineCenterX, height, mPaint)
            }
            TimeLinePosition.ONE -> {
                canvas.drawLine(0f, 0f, 0f, 0f, mPaint)
            }
        }

        when (activeStatus) {
            TimeLineActiveStatus.ACTIVE -> {
                // An unviewed active marker is a solid circle as wide as the view, with no edge
                // ring.
                if (!isViewed) {
                    radius = width / 2f
                    mPaint.apply {
                        style = Paint.Style.FILL
                        color = unSeenMarkerColor
                    }
                    canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)
                } else {
                    // Half the ring's stroke falls outside this radius: width 20 and edge 6 give
                    // radius 7, with the ring covering 4 to 10 from the centre.
                    radius = width / 2f - mMarkerEdgeLineWidth / 2f
                    mPaint.apply {
                        style = Paint.Style.FILL
                        color = mActiveMarkerColor
                    }
                    canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)

                    mPaint.apply {
                        style = Paint.Style.STROKE
                        color =
                            if (isUsing) mActiveUsingMarkerEdgeLineColor else mActiveMarkerEdgeLineColor
                        strokeWidth = mMarkerEdgeLineWidth
                    }
                    canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)
                }
            }
            // Disabled markers use the same ring geometry but ignore isViewed and isUsing.
            TimeLineActiveStatus.DISABLE -> {
                mPaint.apply {
                    style = Paint.Style.FILL
                    color = mDisableMarkerColor
                }

                radius = width / 2f - mMarkerEdgeLineWidth / 2f
                canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)

                mPaint.apply {
                    style = Paint.Style.STROKE
                    color = mDisableMarkerEdgeLineColor
                    strokeWidth = mMarkerEdgeLineWidth
                }

                canvas.drawCircle(mMarkerCenterX, mTopPadding + mMarkerCenterX, radius, mPaint)
            }
        }
    }

    /**
     * Keeps the previous isViewed and isUsing values.
     */
    fun setStatus(activeStatus: TimeLineActiveStatus, position: TimeLinePosition) {
        this.activeStatus = activeStatus
        this.position = position
        invalidate()
    }

    /**
     * Positions below startPosition return early without changing or redrawing anything. The flags
     * default to false, so any call that omits them clears them.
     */
    fun setStatus(
        totalCount: Int,
        position: Int,
        startPosition: Int,
        activeStatus: TimeLineActiveStatus,
        isViewed: Boolean = false,
        isUsing: Boolean = false
    ) {
        if (position < startPosition) {
            return
        }
        this.isViewed = isViewed
        this.isUsing = isUsing
        // With startPosition 1 and totalCount 4, position 1 is START, 2 is MIDDLE and 3 is LAST (3
        // + 1 = 4). ONE needs position equal to startPosition with totalCount twice that, for
        // example 1, 1 and 2, and is tested first so it wins over START.
        if (position == startPosition && totalCount - startPosition == position) {
            this.position = TimeLinePosition.ONE
        } else if (position == startPosition) {
            this.position = TimeLinePosition.START
        } else if (totalCount == position + startPosition) {
            this.position = TimeLinePosition.LAST
        } else {
            this.position = TimeLinePosition.MIDDLE
        }
        this.activeStatus = activeStatus
        invalidate()
    }

    enum class TimeLineActiveStatus {
        ACTIVE,
        DISABLE
    }

    enum class TimeLinePosition {
        START,
        MIDDLE,
        LAST,
        ONE
    }
}
