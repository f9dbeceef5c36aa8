/*
 * Shows a resizable crop frame over dimmed margins and turns a captured bitmap into a watermarked
 * copy for a listener. A touch-down picks a MoveType from the corner handle rects or from edge
 * bands around scrapRect, and later move events drag or resize the frame. Each step copies
 * scrapRect into tempRect, clamps it with adjustScrapViewRect or the checks in moveScrapViewBy,
 * and hands it to layoutScrapView, which rewrites layout params. The next onLayout copies the
 * scrap view's new bounds back into scrapRect and repositions the corner handles, so scrapRect and
 * the handle rects always lag one layout pass behind the params.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import com.obnevik.kakaowebtoon.customview.R

/**
 * Touch coordinates arrive relative to this view, while scrapRect is copied from the scrap view's
 * own left/top/right/bottom, which are relative to that view's parent.
 */
class ViewerImageScrapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): RelativeLayout(context, attrs, defStyle) {



    /**
     * Called on a scrap-button click before the listener's onClickScrap.
     */
    var saveCallback: (() -> Unit)? = null
    /**
     * Called on a cancel-button click before the listener's onClickCancel; performCancelClick goes
     * through the same path.
     */
    var cancelCallback: (() -> Unit)? = null

    /**
     * Receives both button clicks and the bitmap produced by addWaterMark; with no listener set,
     * that bitmap is dropped.
     */
    private var scrapViewListener: ScrapViewListener? = null

    /**
     * Chosen once on ACTION_DOWN and kept for the whole gesture; NONE makes every move event a
     * no-op.
     */
    enum class MoveType {
        NONE, DRAG,
        RESIZE_BOTTOM,
        RESIZE_LEFT,
        RESIZE_RIGHT,
        RESIZE_TOP,

        RESIZE_LEFT_TOP,
        RESIZE_RIGHT_TOP,
        RESIZE_LEFT_BOTTOM,
        RESIZE_RIGHT_BOTTOM
    }

    interface ScrapViewListener {
        fun onClickScrap(view: ViewerImageScrapView)
        fun onClickCancel(view: ViewerImageScrapView)
        fun onScraped(scrapImage: Bitmap, orientation: Int)
    }

    /**
     * Passed through unchanged to onScraped and not used anywhere else in this view.
     */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    /**
     * Each ACTION_MOVE measures its delta from these values and then overwrites them, so every
     * step is incremental, not relative to the touch-down point.
     */
    private var mLastMotionX = 0f  //터치
    private var mLastMotionY = 0f
    /**
     * Set once in the global layout listener as layout size minus areaMargin, and zero until then;
     * resizing and dragging clamp right and bottom edges against these.
     */
    private var scrapLayoutAvailableX: Int = 0  //X로 이동 가능한 최대값
    private var scrapLayoutAvailableY: Int = 0  //Y로 이동 가능한 최대값
    private var scrapLayoutHeight: Int = 0
    private var scrapLayoutWidth: Int = 0

    private var moveType = MoveType.NONE

    /**
     * Refreshed from the scrap view's bounds on every onLayout; it is the base of every resize and
     * drag step, and getMoveType briefly insets it in place before restoring it.
     */
    private val scrapRect = RectF()
    /**
     * Scratch rect shared by the resize and drag methods so no RectF is allocated per move event.
     */
    private val tempRect = RectF()
    /**
     * Hit areas of the four corner handles, refreshed in layoutArrowImageView and checked before
     * the edge bands on ACTION_DOWN.
     */
    private val leftTopRect = RectF()
    private val rightTopRect = RectF()
    private val leftBottomRect = RectF()
    private val rightBottomRect = RectF()

    /**
     * 2dp in pixels; the smallest gap kept between the frame's left or top edge and the layout
     * edge, and subtracted from the width and height for the right and bottom limits.
     */
    private val areaMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()

    internal var scrapLayout: RelativeLayout? = null
    private var topDimmedView: View? = null
    private var bottomDimmedView: View? = null
    private var leftDimmedView: View? = null
    private var rightDimmedView: View? = null
    private var scrapView: View? = null

    private var leftTopArrowImageView: ImageView? = null
    private var leftBottomArrowImageView: ImageView? = null
    private var rightTopArrowImageView: ImageView? = null
    private var rightBottomArrowImageView: ImageView? = null

    /**
     * Pixel distance that each corner handle sits outside its scrap-view corner, converted from
     * DEFAULT_ARROW_MARGIN dp in init.
     */
    private var arrowMargin = 0


    init {
        // Attaching to this view makes every id below resolvable through this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.viewer_image_scrap, this, true)

        scrapLayout = findViewById(R.id.id_scrap_layout)
        topDimmedView = findViewById(R.id.id_top_dimmed_view)
        bottomDimmedView = findViewById(R.id.id_bottom_dimmed_view)
        leftDimmedView = findViewById(R.id.id_left_dimmed_view)
        rightDimmedView = findViewById(R.id.id_right_dimmed_view)
        scrapView = findViewById(R.id.id_scrap_view)

        leftTopArrowImageView = findViewById(R.id.id_left_top_arrow_image_view)
        leftBottomArrowImageView = findViewById(R.id.id_left_bottom_arrow_image_view)
        rightTopArrowImageView = findViewById(R.id.id_right_top_arrow_image_view)
        rightBottomArrowImageView = findViewById(R.id.id_right_bottom_arrow_image_view)

        // The non-null assertion throws during construction if the inflated layout lacks this
        // button.
        findViewById<View>(R.id.id_scrap_button)!!.setOnClickListener {
            saveCallback?.let { it() }
            scrapViewListener?.onClickScrap(this@ViewerImageScrapView)
        }
        findViewById<View>(R.id.id_cancel_button)!!.setOnClickListener {
            cancelCallback?.let { it() }
            scrapViewListener?.onClickCancel(this@ViewerImageScrapView)
        }

        arrowMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARROW_MARGIN.toFloat(), context.resources.displayMetrics).toInt()

        // Sizes are only known after the first layout, so the initial frame is set here; removing
        // the listener after one run keeps later layout passes from resetting a frame the user has
        // already moved.
        scrapLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                scrapLayoutWidth = scrapLayout?.width ?: 0
                scrapLayoutHeight = scrapLayout?.height ?: 0

                // For example, a layout 1080px wide at density 3 gives areaMargin 6 and an
                // available X of 1074.
                scrapLayoutAvailableX = scrapLayoutWidth - areaMargin
                scrapLayoutAvailableY = scrapLayoutHeight - areaMargin

                setScrapLayoutInit()

                scrapLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

            }
        })
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun setScrapViewListener(listener: ScrapViewListener) {
        scrapViewListener = listener
    }

    /**
     * Centres a 250dp square: the frame's origin is conveyed only through the top dimmed view's
     * height and the left dimmed view's width. At density 3 on a 1080x1920 layout the square is
     * 750px, the top height is (1920-750)/2 = 585 and the left width is (1080-750)/2 = 165.
     */
    private fun setScrapLayoutInit() {
        val scrapDefaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f, resources.displayMetrics).toInt()

        val topParam = topDimmedView?.layoutParams as LayoutParams
        topParam.height = (scrapLayoutHeight - scrapDefaultSize)/2
        topDimmedView?.layoutParams = topParam

        val leftParam = leftDimmedView?.layoutParams as LayoutParams
        leftParam.width = (scrapLayoutWidth - scrapDefaultSize)/2
        leftDimmedView?.layoutParams = leftParam

        val scrapParam = scrapView?.layoutParams as LayoutParams
        scrapParam.width = scrapDefaultSize
        scrapParam.height = scrapDefaultSize
        scrapView?.layoutParams = scrapParam
    }

    /**
     * Leaves the original untouched: it draws it onto a new bitmap of the same size (using
     * ARGB_8888 when the source config is null), stamps the watermark 6dp in from the left and
     * bottom, and passes the result with the stored orientation to onScraped instead of returning
     * it. For height 1000, a watermark 60 tall and a margin of 18px, the watermark's top is at
     * 1000-60-18 = 922. A null or recycled input does nothing.
     */
    fun addWaterMark(originBitmap: Bitmap?) {
        if(originBitmap == null || originBitmap.isRecycled) return

        val bitmap = Bitmap.createBitmap(originBitmap.width, originBitmap.height, originBitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawBitmap(originBitmap, 0f, 0f, null)

        val watermarkImage = BitmapFactory.decodeResource(context.resources, R.drawable.img_watermark)
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, resources.displayMetrics).toInt()
        canvas.drawBitmap(watermarkImage, margin.toFloat(), (originBitmap.height - watermarkImage.height - margin).toFloat(), null)


        scrapViewListener?.onScraped(bitmap, orientation)
    }

    /**
     * Runs after super.onLayout so the scrap view already has its new bounds; this is where layout
     * params written by layoutScrapView finally reach scrapRect and the handle rects.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        layoutArrowImageView()

        scrapRect.left = scrapView?.left?.toFloat() ?: 0f
        scrapRect.top = scrapView?.top?.toFloat() ?: 0f
        scrapRect.right = scrapView?.right?.toFloat() ?: 0f
        scrapRect.bottom = scrapView?.bottom?.toFloat() ?: 0f
    }


    /**
     * Takes a rect in the scrap view's parent coordinates; setting layoutParams only requests a
     * new layout, so scrapRect keeps its old values until onLayout runs.
     */
    private fun layoutScrapView(adjustRect: Rect) {

        val topParam = topDimmedView?.layoutParams as LayoutParams
        topParam.height = adjustRect.top
        topDimmedView?.layoutParams = topParam

        val leftParam = leftDimmedView?.layoutParams as LayoutParams
        leftParam.width = adjustRect.left
        leftDimmedView?.layoutParams = leftParam

        val scrapParam = scrapView?.layoutParams as LayoutParams
        scrapParam.width = adjustRect.width()
        scrapParam.height = adjustRect.height()
        scrapView?.layoutParams = scrapParam
    }

    /**
     * Clamps only the edges that the given resize type moves and returns the result in whole
     * pixels; DRAG and NONE pass through unchanged. Edge limits are applied first and the 156dp
     * minimum size last, so the minimum size wins when both apply. At density 3 the minimum is
     * 468px: a RESIZE_LEFT that brings left to 800 with right at 900 makes the width 100, so left
     * becomes 900-468 = 432.
     */
    private fun adjustScrapViewRect(scrapRect: RectF, modeType: MoveType): Rect {
        var left = scrapRect.left.toInt()
        var top = scrapRect.top.toInt()
        var right = scrapRect.right.toInt()
        var bottom = scrapRect.bottom.toInt()

        val minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156f, resources.displayMetrics).toInt()

        when(modeType) {
            MoveType.RESIZE_LEFT -> {
                if (scrapRect.left <= areaMargin) {
                    left = areaMargin
                }
                // The size test reads the unclamped incoming rect, not the left value just clamped
                // above.
                if (scrapRect.width() < minSize) {
                    left = right - minSize
                }
            }
            MoveType.RESIZE_RIGHT -> {
                // A right edge pushed to zero or below is pinned at 0 before the upper limit and
                // the minimum size are applied.
                if (scrapRect.right <= 0) {
                    right = 0
                }
                if (scrapRect.right >= scrapLayoutAvailableX) {
                    right = scrapLayoutAvailableX
                }
                if (scrapRect.width() < minSize) {
                    right = left + minSize
                }
            }
            MoveType.RESIZE_TOP -> {
                if (scrapRect.top <= areaMargin) {
                    top = areaMargin
                }
                if (scrapRect.height() < minSize) {
                    top = bottom - minSize
                }
            }
            MoveType.RESIZE_BOTTOM -> {
                if (scrapRect.bottom <= 0) {
                    bottom = 0
                }
                if (scrapRect.bottom >= scrapLayoutAvailableY) {
                    bottom = scrapLayoutAvailableY
                }
                if (scrapRect.height() < minSize) {
                    bottom = top + minSize
                }
            }
            // Corner cases combine the limits of their two edges; each axis is clamped
            // independently, so one axis can hit its limit while the other keeps moving.
            MoveType.RESIZE_LEFT_TOP -> {
                if (scrapRect.left <= areaMargin) {
                    left = areaMargin
                }
                if (scrapRect.top <= areaMargin) {
                    top = areaMargin
                }
                if (scrapRect.width() < minSize) {
                    left = right - minSize
                }
                if (scrapRect.height() < minSize) {
                    top = bottom - minSize
                }
            }
            MoveType.RESIZE_RIGHT_TOP -> {
                if (scrapRect.right <= 0) {
                    right = 0
                }
                if (scrapRect.top <= areaMargin) {
                    top = areaMargin
                }
                if (scrapRect.right >= scrapLayoutAvailableX) {
                    right = scrapLayoutAvailableX
                }
                if (scrapRect.width() < minSize) {
                    right = left + minSize
                }
                if (scrapRect.height() < minSize) {
                    top = bottom - minSize
                }
            }
            MoveType.RESIZE_LEFT_BOTTOM -> {
                if (scrapRect.bottom <= 0) {
                    bottom = 0
                }
                if (scrapRect.left <= areaMargin) {
                    left = areaMargin
                }
                if (scrapRect.bottom >= scrapLayoutAvailableY) {
                    bottom = scrapLayoutAvailableY
                }
                if (scrapRect.width() < minSize) {
                    left = right - minSize
                }
                if (scrapRect.height() < minSize) {
                    bottom = top + minSize
                }
            }
            MoveType.RESIZE_RIGHT_BOTTOM -> {
                if (scrapRect.right <= 0) {
                    right = 0
                }
                if (scrapRect.bottom <= 0) {
                    bottom = 0
                }
                if (scrapRect.right >= scrapLayoutAvailableX) {
                    right = scrapLayoutAvailableX
                }
                if (scrapRect.bottom >= scrapLayoutAvailableY) {
                    bottom = scrapLayoutAvailableY
                }

                if (scrapRect.width() < minSize) {
                    right = left + minSize
                }
                if (scrapRect.height() < minSize) {
                    bottom = top + minSize
                }
            }
            else -> {}
        }

        return Rect(left, top, right, bottom)
    }

    /**
     * Rejects the whole step when any edge would reach a limit, so the frame stops short instead
     * of sliding along the border. With areaMargin 6, left at 8 and dx = -10, 8-10 = -2 is at or
     * below 6, so nothing is laid out.
     */
    private fun moveScrapViewBy(dx: Int, dy: Int) {
        tempRect.set(scrapRect)

        if (dx < 0 && scrapRect.left + dx <= areaMargin) {
            return
        }
        if (dx > 0 && scrapRect.right + dx >= scrapLayoutAvailableX) {
            return
        }
        // The vertical limits subtract the parent's top, shifting the layout bounds into the
        // parent-relative space of scrapRect; the cast throws if the scrap view has no parent.
        if (dy < 0 && scrapRect.top + dy <= (areaMargin - (scrapView?.parent as View).top)) {
            return
        }
        if (dy > 0 && scrapRect.bottom + dy >= (scrapLayoutAvailableY - (scrapView?.parent as View).top)) {
            return
        }

        // Offsetting moves both edges together, so a drag never changes the frame's size.
        tempRect.offset(dx.toFloat(), dy.toFloat())

        val adjustDrawRect = Rect(tempRect.left.toInt(), tempRect.top.toInt(), tempRect.right.toInt(), tempRect.bottom.toInt())
        layoutScrapView(adjustDrawRect)
    }

    /**
     * Places the handles by calling layout directly with their current sizes, each pushed
     * arrowMargin beyond its corner. All four positions use the left-top handle's size. With scrap
     * bounds left 165, top 585, bottom 1335 and arrowMargin 66, the left-top handle starts at (99,
     * 519) and the bottom handles' top is 1401 minus that handle's height.
     */
    private fun layoutArrowImageView() {
        // 좌 상단
        val leftImageLeft: Int
        val leftImageTop: Int

        var leftImageBottom = 0
        val rightImageRight: Int

        leftImageTop = (scrapView?.top ?: 0) - arrowMargin
        leftImageLeft = (scrapView?.left ?: 0) - arrowMargin

        // 우 하단
        leftImageBottom = (scrapView?.bottom ?: 0) + arrowMargin
        val rightImageTop: Int = leftImageBottom - (leftTopArrowImageView?.height ?: 0)
        rightImageRight = (scrapView?.right ?: 0) + arrowMargin
        val rightImageLeft: Int = rightImageRight - (leftTopArrowImageView?.width ?: 0)


        leftTopArrowImageView?.layout(leftImageLeft, leftImageTop, leftImageLeft + (leftTopArrowImageView?.width ?: 0), leftImageTop + (leftTopArrowImageView?.height ?: 0))
        leftTopRect.set(leftTopArrowImageView?.left?.toFloat() ?: 0f, leftTopArrowImageView?.top?.toFloat() ?: 0f, leftTopArrowImageView?.right?.toFloat() ?: 0f, leftTopArrowImageView?.bottom?.toFloat() ?: 0f)

        leftBottomArrowImageView?.layout(leftImageLeft, rightImageTop, leftImageLeft + (leftBottomArrowImageView?.width ?: 0), rightImageTop + (leftBottomArrowImageView?.height ?: 0))
        leftBottomRect.set(leftBottomArrowImageView?.left?.toFloat() ?: 0f, leftBottomArrowImageView?.top?.toFloat() ?: 0f, leftBottomArrowImageView?.right?.toFloat() ?: 0f, leftBottomArrowImageView?.bottom?.toFloat() ?: 0f)

        rightTopArrowImageView?.layout(rightImageLeft, leftImageTop, rightImageLeft + (rightTopArrowImageView?.width ?: 0), leftImageTop + (rightTopArrowImageView?.height ?: 0))
        rightTopRect.set(rightTopArrowImageView?.left?.toFloat() ?: 0f, rightTopArrowImageView?.top?.toFloat() ?: 0f, rightTopArrowImageView?.right?.toFloat() ?: 0f, rightTopArrowImageView?.bottom?.toFloat() ?: 0f)

        rightBottomArrowImageView?.layout(rightImageLeft, rightImageTop, rightImageLeft + (rightBottomArrowImageView?.width ?: 0), rightImageTop + (rightBottomArrowImageView?.height ?: 0))
        rightBottomRect.set(rightBottomArrowImageView?.left?.toFloat() ?: 0f, rightBottomArrowImageView?.top?.toFloat() ?: 0f, rightBottomArrowImageView?.right?.toFloat() ?: 0f, rightBottomArrowImageView?.bottom?.toFloat() ?: 0f)

    }

    /**
     * Returns true for every event, including ACTION_DOWN, so this view keeps receiving the rest
     * of each gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            moveType = MoveType.NONE
        }

        when (action) {
            MotionEvent.ACTION_DOWN -> {

                mLastMotionX = event.x
                mLastMotionY = event.y

                // Corner rects are tested before the edge bands, so a touch where a handle
                // overlaps a band resizes two edges at once.
                if (leftTopRect.contains(mLastMotionX, mLastMotionY)) {
                    moveType = MoveType.RESIZE_LEFT_TOP
                } else if (leftBottomRect.contains(mLastMotionX, mLastMotionY)) {
                    moveType = MoveType.RESIZE_LEFT_BOTTOM
                } else if (rightTopRect.contains(mLastMotionX, mLastMotionY)) {
                    moveType = MoveType.RESIZE_RIGHT_TOP
                } else if (rightBottomRect.contains(mLastMotionX, mLastMotionY)) {
                    moveType = MoveType.RESIZE_RIGHT_BOTTOM
                } else {
                    moveType = getMoveType(mLastMotionX, mLastMotionY)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y

                when (moveType) {
                    MoveType.RESIZE_LEFT -> {
                        resizeContentViewByLeftX((x - mLastMotionX).toInt())
                    }

                    MoveType.RESIZE_RIGHT -> {
                        resizeContentViewByRightX((x - mLastMotionX).toInt())
                    }

                    MoveType.RESIZE_TOP -> {
                        resizeContentViewByTopY((y - mLastMotionY).toInt())
                    }

                    MoveType.RESIZE_BOTTOM -> {
                        resizeContentViewByBottomY((y - mLastMotionY).toInt())
                    }

                    MoveType.RESIZE_LEFT_TOP -> {
                        resizeContentViewByLeftTopXY((x - mLastMotionX).toInt(), (y - mLastMotionY).toInt())
                    }

                    MoveType.RESIZE_RIGHT_TOP -> {
                        resizeContentViewByRightTopXY((x - mLastMotionX).toInt(), (y - mLastMotionY).toInt())
                    }

                    MoveType.RESIZE_LEFT_BOTTOM -> {
                        resizeContentViewByLeftBottomXY((x - mLastMotionX).toInt(), (y - mLastMotionY).toInt())
                    }

                    MoveType.RESIZE_RIGHT_BOTTOM -> {
                        resizeContentViewByRightBottomXY((x - mLastMotionX).toInt(), (y - mLastMotionY).toInt())
                    }

                    MoveType.DRAG -> {
                        moveScrapViewBy((x - mLastMotionX).toInt(), (y - mLastMotionY).toInt())
                    }

                    else -> {}
                }

                // Updated even when the step was rejected or clamped, so a lost step is discarded
                // rather than built up for the next event.
                mLastMotionX = x
                mLastMotionY = y
            }

            // Resetting here makes moves after the finger lifts do nothing until the next
            // ACTION_DOWN picks a type.
            MotionEvent.ACTION_UP -> {
                if (moveType != MoveType.NONE) {
                    moveType = MoveType.NONE
                    return true
                }
            }
        }

        return true
    }

    /**
     * Every resize method follows this pattern: copy scrapRect, shift only the dragged edges by
     * the delta, clamp through adjustScrapViewRect with the current moveType, and relayout only if
     * a tracked edge moved.
     */
    private fun resizeContentViewByRightBottomXY(dx: Int, dy: Int) {
        val oldRight = scrapRect.right.toInt()
        val oldBottom = scrapRect.bottom.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top, tempRect.right + dx, tempRect.bottom + dy)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        // Compares with truncated old edges, so a push against a limit, such as the right edge
        // already at the available X, triggers no layout request.
        if (adjustDrawRect.bottom != oldBottom || adjustDrawRect.right != oldRight) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Moves the left and bottom edges; the top and right edges come back from adjustScrapViewRect
     * unchanged.
     */
    private fun resizeContentViewByLeftBottomXY(dx: Int, dy: Int) {
        val oldLeft = scrapRect.left.toInt()
        val oldBottom = scrapRect.bottom.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left + dx, tempRect.top, tempRect.right, tempRect.bottom + dy)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        if (adjustDrawRect.bottom != oldBottom || adjustDrawRect.left != oldLeft) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Moves the right and top edges; the top edge is limited by areaMargin and the right edge by
     * the available X.
     */
    private fun resizeContentViewByRightTopXY(dx: Int, dy: Int) {
        val oldRight = scrapRect.right.toInt()
        val oldTop = scrapRect.top.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top + dy, tempRect.right + dx, tempRect.bottom)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        if (adjustDrawRect.top != oldTop || adjustDrawRect.right != oldRight) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Moves the left and top edges, each kept at or beyond areaMargin, then pulled back to keep
     * the minimum size.
     */
    private fun resizeContentViewByLeftTopXY(dx: Int, dy: Int) {
        val oldLeft = scrapRect.left.toInt()
        val oldTop = scrapRect.top.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left + dx, tempRect.top + dy, tempRect.right, tempRect.bottom)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        if (adjustDrawRect.top != oldTop || adjustDrawRect.left != oldLeft) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Moves only the bottom edge, limited to the available Y and to at least the minimum height
     * below the top.
     */
    private fun resizeContentViewByBottomY(dy: Int) {
        val oldBottom = scrapRect.bottom.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom + dy)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        if (adjustDrawRect.bottom != oldBottom) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Moves only the top edge; the minimum-height rule puts it at bottom minus the minimum size.
     */
    private fun resizeContentViewByTopY(dy: Int) {
        val oldTop = scrapRect.top.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top + dy, tempRect.right, tempRect.bottom)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        if (adjustDrawRect.top != oldTop) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Moves only the right edge, held between the minimum width and the available X.
     */
    private fun resizeContentViewByRightX(dx: Int) {
        val oldRight = scrapRect.right.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top, tempRect.right + dx, tempRect.bottom)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        if (adjustDrawRect.right != oldRight) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Moves only the left edge; no upper limit is applied, only areaMargin and the minimum width.
     */
    private fun resizeContentViewByLeftX(dx: Int) {
        val oldLeft = scrapRect.left.toInt()

        tempRect.set(scrapRect)
        tempRect.set(tempRect.left + dx, tempRect.top, tempRect.right, tempRect.bottom)

        val adjustDrawRect = adjustScrapViewRect(tempRect, moveType)

        if (adjustDrawRect.left != oldLeft) {
            layoutScrapView(adjustDrawRect)
        }
    }

    /**
     * Expands the shared scrapRect by EDGE_OFFSET raw pixels on each side, shrinks it to
     * EDGE_OFFSET inside the frame for the drag test, then undoes both insets, so these insets
     * must stay balanced. A touch in the inner area drags, a touch in the band resizes, and a
     * touch outside returns NONE. For a frame from x 100 to 500, the outer area is 70..530 and the
     * inner 130..470, so x = 90 gives RESIZE_LEFT.
     */
    private fun getMoveType(x: Float, y: Float): MoveType {
        var type = MoveType.NONE

        scrapRect.inset(-EDGE_OFFSET.toFloat(), -EDGE_OFFSET.toFloat())

        if (this.scrapRect.contains(x, y)) {

            scrapRect.inset((EDGE_OFFSET * 2).toFloat(), (EDGE_OFFSET * 2).toFloat())
            if (scrapRect.contains(x, y)) {
                type = MoveType.DRAG
            } else if (x < scrapRect.left) {
                type = MoveType.RESIZE_LEFT
            } else if (x > scrapRect.right) {
                type = MoveType.RESIZE_RIGHT
            } else if (y < scrapRect.top) {
                type = MoveType.RESIZE_TOP
            } else {
                type = MoveType.RESIZE_BOTTOM
            }
            scrapRect.inset((-EDGE_OFFSET * 2).toFloat(), (-EDGE_OFFSET * 2).toFloat())

        }

        scrapRect.inset(EDGE_OFFSET.toFloat(), EDGE_OFFSET.toFloat())
        return type
    }

    /**
     * Returns a new RectF so callers cannot change the rect the view uses; coordinates are
     * relative to the scrap view's parent.
     */
    fun getScrapRect(): RectF {
        return RectF(scrapRect.left, scrapRect.top, scrapRect.right, scrapRect.bottom)
    }

    /**
     * Runs the cancel button's click handler, so the callback and the listener fire as for a real
     * tap.
     */
    fun performCancelClick(): Boolean {
        return findViewById<View>(R.id.id_cancel_button)!!.performClick()
    }

    companion object {
        /**
         * DEFAULT_ARROW_MARGIN is in dp and converted in init; EDGE_OFFSET is used directly as
         * pixels.
         */
        private const val DEFAULT_ARROW_MARGIN = 22
        private const val EDGE_OFFSET = 30
    }
}
