/*
 * Shows a dimmed overlay with a movable, resizable square selection window for cropping a scrap
 * from a viewer image. The layout is inflated in init, and a one-shot global layout listener sizes
 * the window to a centered 250dp square once the layout's size is known. Each later layout copies
 * the window's bounds into scrapRect and positions the four corner arrows, recording their bounds
 * as hit areas. Touch handling picks a MoveType on ACTION_DOWN and turns each ACTION_MOVE delta
 * into new dimmed-view and window sizes, which trigger the next layout. Button clicks and the
 * finished, watermarked bitmap go to the listener.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.content.res.Resources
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
import kotlin.jvm.JvmOverloads
import net.daum.android.webtoon.customview.R

class ViewerImageScrapView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    
    /**
     * Callbacks to the host. The two click callbacks only report the button press. onScraped
     * receives the watermarked copy made by addWaterMark, along with the value last given to
     * setOrientation.
     */
    interface ScrapViewListener {
        fun onScraped(scrapImage: Bitmap, orientation: Int)
        fun onClickScrap(view: ViewerImageScrapView)
        fun onClickCancel(view: ViewerImageScrapView)
    }

    /**
     * Gesture chosen on ACTION_DOWN. NONE means the touch is ignored until the next down. DRAG
     * moves the window. The other values name the edge or corner being resized.
     */
    enum class MoveType {
        NONE, DRAG, RESIZE_BOTTOM, RESIZE_LEFT, RESIZE_RIGHT, RESIZE_TOP, 
        RESIZE_LEFT_TOP, RESIZE_RIGHT_TOP, RESIZE_LEFT_BOTTOM, RESIZE_RIGHT_BOTTOM
    }

    /**
     * Position of the previous touch event. Each ACTION_MOVE works out its delta from this point
     * and then replaces it, even when the move or resize was rejected.
     */
    private var mLastMotionX: kotlin.Float = 0f
    private var mLastMotionY: kotlin.Float = 0f
    /**
     * Never read by this view. It is passed unchanged to onScraped.
     */
    private var orientation: Int = 0
    /**
     * Size of scrapLayout, captured once by the global layout listener in init and used only for
     * the initial centering.
     */
    private var scrapLayoutHeight: Int = 0
    private var scrapLayoutWidth: Int = 0
    private var scrapViewListener: ScrapViewListener? = null
    /**
     * Kept for the whole gesture so that adjustScrapViewRect knows which edges it should clamp.
     */
    private var moveType: MoveType = MoveType.NONE
    /**
     * Bounds of scrapView as of the last onLayout. Resize and move calculations start from here,
     * so one pending change is computed against the bounds from before that change. getMoveType
     * changes it briefly and then restores it.
     */
    private val scrapRect = RectF()
    
    /**
     * Scratch rect reused by every move and resize so that no RectF is allocated per touch event.
     */
    private val tempRect = RectF()
    /**
     * Hit areas of the four corner arrows, refreshed in layoutArrowImageView. On ACTION_DOWN they
     * are checked before the edge and drag areas.
     */
    private val leftTopRect = RectF()
    private val rightTopRect = RectF()
    private val leftBottomRect = RectF()
    private val rightBottomRect = RectF()
    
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
     * Distance in pixels by which each corner arrow sits outside the selection window, converted
     * from DEFAULT_ARROW_MARGIN dp.
     */
    private var arrowMargin: Int = 0

    init {
        val mInflater = LayoutInflater.from(context)
        
        mInflater.inflate(R.layout.viewer_image_scrap, this, true)
        
        scrapLayout = findViewById<RelativeLayout>(R.id.id_scrap_layout)
        topDimmedView = findViewById(R.id.id_top_dimmed_view)
        bottomDimmedView = findViewById(R.id.id_bottom_dimmed_view)
        leftDimmedView = findViewById(R.id.id_left_dimmed_view)
        rightDimmedView = findViewById(R.id.id_right_dimmed_view)
        scrapView = findViewById(R.id.id_scrap_view)
        leftTopArrowImageView = findViewById(R.id.id_left_top_arrow_image_view)
        leftBottomArrowImageView = findViewById(R.id.id_left_bottom_arrow_image_view)
        rightTopArrowImageView = findViewById(R.id.id_right_top_arrow_image_view)
        rightBottomArrowImageView = findViewById(R.id.id_right_bottom_arrow_image_view)
        
        // The !! makes construction throw if the inflated layout has no view with this id.
        findViewById<View>(R.id.id_scrap_button)!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (scrapViewListener != null) {
                    scrapViewListener!!.onClickScrap(this@ViewerImageScrapView)
                }
            }
        })
        
        findViewById<View>(R.id.id_cancel_button)!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (scrapViewListener != null) {
                    scrapViewListener!!.onClickCancel(this@ViewerImageScrapView)
                }
            }
        })

        val r: Resources = context.getResources()
        arrowMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARROW_MARGIN.toFloat(), r.getDisplayMetrics()).toInt()

        // Width and height are zero until the first layout pass, so the initial sizing waits for a
        // global layout callback.
        val viewTreeObserver = scrapLayout?.getViewTreeObserver()
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    scrapLayoutWidth = scrapLayout?.getWidth() ?: 0
                    scrapLayoutHeight = scrapLayout?.getHeight() ?: 0
                    // Must run after the two fields above are set, because setScrapLayoutInit
                    // centers the window using them.
                    setScrapLayoutInit()
                    val layoutObserver = scrapLayout?.getViewTreeObserver()
                    if (layoutObserver != null) {
                        // Removing the listener makes the initial centering happen only once.
                        // Without this, every later layout would reset the window the user has
                        // moved or resized.
                        layoutObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun setScrapViewListener(scrapViewListener: ScrapViewListener) {
        this.scrapViewListener = scrapViewListener
    }

    /**
     * Centers a 250dp square by sizing the top and left dimmed views to half the spare space. For
     * example, a 1080x1920 layout at density 3 gives scrapSide 750, so the top height is
     * (1920-750)/2 = 585 and the left width is (1080-750)/2 = 165. The casts throw if those views
     * are missing.
     */
    private fun setScrapLayoutInit() {
        val r: Resources = resources
        val scrapSide: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f, r.getDisplayMetrics()).toInt()
        var layoutParams: RelativeLayout.LayoutParams = topDimmedView?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.height = (scrapLayoutHeight - scrapSide) / 2
        topDimmedView?.setLayoutParams(layoutParams)
        
        layoutParams = leftDimmedView?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.width = (scrapLayoutWidth - scrapSide) / 2
        leftDimmedView?.setLayoutParams(layoutParams)
        
        layoutParams = scrapView?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.width = scrapSide
        layoutParams.height = scrapSide
        scrapView?.setLayoutParams(layoutParams)
    }

    /**
     * Does nothing for a null or recycled bitmap. Otherwise it draws the bitmap onto a new bitmap
     * of the same size and config. The input is left untouched and not recycled. If no listener is
     * set, the result is built and then dropped.
     */
    fun addWaterMark(bitmap: Bitmap?) {
        if (bitmap == null || bitmap.isRecycled()) {
            return
        }
        val resultBitmap: Bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()!!)
        val tempCanvas: Canvas = Canvas(resultBitmap)
        tempCanvas.drawBitmap(bitmap, 0f, 0f, null)
        val waterMarkBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_watermark)
        val r: Resources = resources
        val margin: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, r.getDisplayMetrics()).toInt()
        // Places the watermark at the bottom-left corner, inset by a 5dp margin. For example, an
        // 800px-tall bitmap, a 60px watermark and a 15px margin give y = 800 - 60 - 15 = 725.
        tempCanvas.drawBitmap(waterMarkBitmap, margin.toFloat(), (bitmap.getHeight() - waterMarkBitmap.getHeight() - margin).toFloat(), null)

        if (scrapViewListener != null) {
            scrapViewListener!!.onScraped(resultBitmap, orientation)
        }
    }

    /**
     * Runs after each layoutScrapView request. It moves the arrows to the new window, then
     * refreshes scrapRect so the next touch delta and hit test use the new bounds.
     */
    override fun onLayout(changed: kotlin.Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        layoutArrowImageView()
        scrapRect.left = scrapView?.getLeft()?.toFloat() ?: 0f
        scrapRect.top = scrapView?.getTop()?.toFloat() ?: 0f
        scrapRect.right = scrapView?.getRight()?.toFloat() ?: 0f
        scrapRect.bottom = scrapView?.getBottom()?.toFloat() ?: 0f
    }

    /**
     * The window's position is not set directly. Its top and left are written as the height of the
     * top dimmed view and the width of the left dimmed view, and only its own width and height are
     * set. The new geometry takes effect on the next layout.
     */
    private fun layoutScrapView(adjustRect: Rect) {
        var layoutParams: RelativeLayout.LayoutParams = topDimmedView?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.height = adjustRect.top
        topDimmedView?.setLayoutParams(layoutParams)
        
        layoutParams = leftDimmedView?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.width = adjustRect.left
        leftDimmedView?.setLayoutParams(layoutParams)
        
        layoutParams = scrapView?.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.width = adjustRect.width()
        layoutParams.height = adjustRect.height()
        scrapView?.setLayoutParams(layoutParams)
    }

    /**
     * Builds the rect to apply for a resize. Edges named by modeType are pinned to 0 when they
     * reach or pass 0. Then a moving edge is pushed back so that the width or height is at least
     * 100dp. For example, at density 3 the minimum is 300px, so RESIZE_RIGHT with left 100 and
     * right 350 (width 250) becomes right = 400. DRAG and NONE return the rect unchanged apart
     * from integer truncation.
     */
    private fun adjustScrapViewRect(scrapRect: RectF, modeType: MoveType): Rect {
        var left: Int = scrapRect.left.toInt()
        var top: Int = scrapRect.top.toInt()
        var right: Int = scrapRect.right.toInt()
        var bottom: Int = scrapRect.bottom.toInt()

        val r: Resources = resources
        val scrapSide: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, r.getDisplayMetrics()).toInt()
        
        when (modeType) {
            MoveType.RESIZE_BOTTOM -> {
                if (scrapRect.bottom <= 0) {
                    bottom = 0
                }

                // The minimum-size check comes after the 0 pin and measures the unpinned input, so
                // a too-small window is always rebuilt from the fixed opposite edge.
                if (scrapRect.height() < scrapSide) {
                    bottom = top + scrapSide
                }
            }
            MoveType.RESIZE_LEFT -> {
                if (scrapRect.left <= 0) {
                    left = 0
                }

                if (scrapRect.width() < scrapSide) {
                    left = right - scrapSide
                }
            }
            MoveType.RESIZE_RIGHT -> {
                if (scrapRect.right <= 0) {
                    right = 0
                }

                if (scrapRect.width() < scrapSide) {
                    right = left + scrapSide
                }
            }
            MoveType.RESIZE_TOP -> {
                if (scrapRect.top <= 0) {
                    top = 0
                }

                if (scrapRect.height() < scrapSide) {
                    top = bottom - scrapSide
                }
            }
            MoveType.RESIZE_LEFT_TOP -> {
                if (scrapRect.left <= 0) {
                    left = 0
                }
                if (scrapRect.top <= 0) {
                    top = 0
                }
                if (scrapRect.width() < scrapSide) {
                    left = right - scrapSide
                }
                if (scrapRect.height() < scrapSide) {
                    top = bottom - scrapSide
                }
            }
            MoveType.RESIZE_LEFT_BOTTOM -> {
                if (scrapRect.left <= 0) {
                    left = 0
                }
                if (scrapRect.bottom <= 0) {
                    bottom = 0
                }
                if (scrapRect.width() < scrapSide) {
                    left = right - scrapSide
                }
                if (scrapRect.height() < scrapSide) {
                    bottom = top + scrapSide
                }
            }
            MoveType.RESIZE_RIGHT_TOP -> {
                if (scrapRect.right <= 0) {
                    right = 0
                }
                if (scrapRect.top <= 0) {
                    top = 0
                }
                if (scrapRect.width() < scrapSide) {
                    right = left + scrapSide
                }
                if (scrapRect.height() < scrapSide) {
                    top = bottom - scrapSide
                }
            }
            MoveType.RESIZE_RIGHT_BOTTOM -> {
                if (scrapRect.right <= 0) {
                    right = 0
                }
                if (scrapRect.bottom <= 0) {
                    bottom = 0
                }
                if (scrapRect.width() < scrapSide) {
                    right = left + scrapSide
                }
                if (scrapRect.height() < scrapSide) {
                    bottom = top + scrapSide
                }
            }
            else -> {
            }
        }
        return Rect(left, top, right, bottom)
    }

    /**
     * Works on a copy in tempRect. If the step would reach or cross the matching bound of
     * scrapLayout on either axis, the whole step is dropped rather than clamped. The window stays
     * put for that event, while the last touch point still advances.
     */
    private fun moveScrapViewBy(dx: Int, dy: Int) {
        tempRect.set(scrapRect)
        if (dx < 0 && scrapRect.left + dx <= (scrapLayout?.getLeft() ?: 0)) {
            return
        }
        if (dx > 0 && dx + scrapRect.right >= (scrapLayout?.getRight() ?: 0)) {
            return
        }
        if (dy < 0 && scrapRect.top + dy <= (scrapLayout?.getTop() ?: 0 - (scrapView?.getParent() as View).getTop())) {
            return
        }
        if (dy > 0 && dy + scrapRect.bottom >= (scrapLayout?.getBottom() ?: 0 - (scrapView?.getParent() as View).getTop())) {
            return
        }
        tempRect.offset(dx.toFloat(), dy.toFloat())
        // Moving keeps the size and shifts only top and left, so layoutScrapView receives the
        // offset rect unchanged.
        layoutScrapView(Rect(tempRect.left.toInt(), tempRect.top.toInt(), tempRect.right.toInt(), tempRect.bottom.toInt()))
    }

    /**
     * Places each arrow arrowMargin outside its corner of scrapView. The left and top offsets
     * subtract the margin. The right and bottom offsets add it and then subtract the arrow's size,
     * so the arrow's outer edge lies arrowMargin beyond the window. The width and height of the
     * left-top arrow are used for every right and bottom offset.
     */
    private fun layoutArrowImageView() {
        var adjustTopMargin: Int = (scrapView?.getTop() ?: 0) - arrowMargin
        var adjustLeftMargin: Int = (scrapView?.getLeft() ?: 0) - arrowMargin
        var adjustBottomMargin: Int = (scrapView?.getBottom() ?: 0) + arrowMargin - (leftTopArrowImageView?.getHeight() ?: 0)
        var adjustRightMargin: Int = (scrapView?.getRight() ?: 0) + arrowMargin - (leftTopArrowImageView?.getWidth() ?: 0)
        leftTopArrowImageView?.layout(adjustLeftMargin, adjustTopMargin, adjustLeftMargin + (leftTopArrowImageView?.getWidth() ?: 0), adjustTopMargin + (leftTopArrowImageView?.getHeight() ?: 0))
        // The indexed assignment is RectF.set(left, top, right, bottom), which records the arrow's
        // new bounds as its touch hit area.
        leftTopRect[leftTopArrowImageView?.getLeft()?.toFloat() ?: 0f, leftTopArrowImageView?.getTop()?.toFloat() ?: 0f, leftTopArrowImageView?.getRight()
            ?.toFloat() ?: 0f] = leftTopArrowImageView?.getBottom()?.toFloat() ?: 0f
        
        leftBottomArrowImageView?.layout(adjustLeftMargin, adjustBottomMargin, adjustLeftMargin + (leftBottomArrowImageView?.getWidth() ?: 0), adjustBottomMargin + (leftBottomArrowImageView?.getHeight() ?: 0))
        leftBottomRect[leftBottomArrowImageView?.getLeft()?.toFloat() ?: 0f, leftBottomArrowImageView?.getTop()?.toFloat() ?: 0f, leftBottomArrowImageView?.getRight()
            ?.toFloat() ?: 0f] = leftBottomArrowImageView?.getBottom()?.toFloat() ?: 0f

        rightTopArrowImageView?.layout(adjustRightMargin, adjustTopMargin, adjustRightMargin + (rightTopArrowImageView?.getWidth() ?: 0), adjustTopMargin + (rightTopArrowImageView?.getHeight() ?: 0))
        rightTopRect[rightTopArrowImageView?.getLeft()?.toFloat() ?: 0f, rightTopArrowImageView?.getTop()?.toFloat() ?: 0f, rightTopArrowImageView?.getRight()
            ?.toFloat() ?: 0f] = rightTopArrowImageView?.getBottom()?.toFloat() ?: 0f

        rightBottomArrowImageView?.layout(adjustRightMargin, adjustBottomMargin, adjustRightMargin + (rightBottomArrowImageView?.getWidth() ?: 0), adjustBottomMargin + (rightBottomArrowImageView?.getHeight() ?: 0))
        rightBottomRect[rightBottomArrowImageView?.getLeft()?.toFloat() ?: 0f, rightBottomArrowImageView?.getTop()?.toFloat() ?: 0f, rightBottomArrowImageView?.getRight()
            ?.toFloat() ?: 0f] = rightBottomArrowImageView?.getBottom()?.toFloat() ?: 0f
    }

    /**
     * Returns true for every event, so this view consumes whole gestures and views behind the
     * overlay receive no touches.
     */
    override fun onTouchEvent(event: MotionEvent): kotlin.Boolean {
        val action: Int = event.getActionMasked()
        if (action == MotionEvent.ACTION_DOWN) {
            moveType = MoveType.NONE
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionX = event.getX()
            mLastMotionY = event.getY()
            // Corner arrows are tested first because their areas overlap the edge bands that
            // getMoveType would otherwise report as single-edge resizes.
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
        } else if (action == MotionEvent.ACTION_MOVE) {
            val xx: kotlin.Float = event.getX()
            val yy: kotlin.Float = event.getY()
            when (moveType) {
                // Deltas are truncated to whole pixels before they are applied.
                MoveType.DRAG -> moveScrapViewBy((xx - mLastMotionX).toInt(), (yy - mLastMotionY).toInt())
                MoveType.RESIZE_LEFT -> resizeContentViewByLeftX((xx - mLastMotionX).toInt())
                MoveType.RESIZE_RIGHT -> resizeContentViewByRightX((xx - mLastMotionX).toInt())
                MoveType.RESIZE_TOP -> resizeContentViewByTopY((yy - mLastMotionY).toInt())
                MoveType.RESIZE_BOTTOM -> resizeContentViewByBottomY((yy - mLastMotionY).toInt())
                MoveType.RESIZE_LEFT_TOP -> resizeContentViewByLeftTopXY((xx - mLastMotionX).toInt(), (yy - mLastMotionY).toInt())
                MoveType.RESIZE_RIGHT_TOP -> resizeContentViewByRightTopXY((xx - mLastMotionX).toInt(), (yy - mLastMotionY).toInt())
                MoveType.RESIZE_LEFT_BOTTOM -> resizeContentViewByLeftBottomXY((xx - mLastMotionX).toInt(), (yy - mLastMotionY).toInt())
                MoveType.RESIZE_RIGHT_BOTTOM -> resizeContentViewByRightBottomXY((xx - mLastMotionX).toInt(), (yy - mLastMotionY).toInt())
                else -> {
                }
            }

            mLastMotionX = xx
            mLastMotionY = yy
        } else if (action == MotionEvent.ACTION_UP && moveType != MoveType.NONE) {
            moveType = MoveType.NONE
            return true
        }
        return true
    }

    /**
     * Each resize method applies its delta to the moving edges of a copy of scrapRect, clamps that
     * copy through adjustScrapViewRect, and relays out only if a moving edge actually changed.
     * This skips layout requests when the clamp cancels the move.
     */
    private fun resizeContentViewByRightBottomXY(adjustX: Int, adjustY: Int) {
        val right: Int = scrapRect.right.toInt()
        val bottom: Int = scrapRect.bottom.toInt()
        tempRect.set(scrapRect)
        // Only right and bottom move. Left and top stay fixed as the anchor for the minimum-size
        // clamp.
        tempRect.set(tempRect.left, tempRect.top, tempRect.right + adjustX, tempRect.bottom + adjustY)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.bottom != bottom || destRect.right != right) {
            layoutScrapView(destRect)
        }
    }

    private fun resizeContentViewByLeftBottomXY(adjustX: Int, adjustY: Int) {
        val left: Int = scrapRect.left.toInt()
        val bottom: Int = scrapRect.bottom.toInt()
        tempRect.set(scrapRect)
        // Left and bottom move while right and top stay fixed, so clamping widens leftward from
        // right and grows downward from top.
        tempRect.set(tempRect.left + adjustX, tempRect.top, tempRect.right, tempRect.bottom + adjustY)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.bottom != bottom || destRect.left != left) {
            layoutScrapView(destRect)
        }
    }

    private fun resizeContentViewByRightTopXY(adjustX: Int, adjustY: Int) {
        val right: Int = scrapRect.right.toInt()
        val top: Int = scrapRect.top.toInt()
        tempRect.set(scrapRect)
        // Right and top move while left and bottom stay fixed.
        tempRect.set(tempRect.left, tempRect.top + adjustY, tempRect.right + adjustX, tempRect.bottom)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.top != top || destRect.right != right) {
            layoutScrapView(destRect)
        }
    }

    private fun resizeContentViewByLeftTopXY(adjustX: Int, adjustY: Int) {
        val left: Int = scrapRect.left.toInt()
        val top: Int = scrapRect.top.toInt()
        tempRect.set(scrapRect)
        // Left and top move while right and bottom stay fixed.
        tempRect.set(tempRect.left + adjustX, tempRect.top + adjustY, tempRect.right, tempRect.bottom)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.top != top || destRect.left != left) {
            layoutScrapView(destRect)
        }
    }

    /**
     * Only the bottom edge moves. For example, bottom 700 with adjustY -20 gives 680, and the
     * window is relaid out if the clamp keeps that value.
     */
    private fun resizeContentViewByBottomY(adjustY: Int) {
        val bottom: Int = scrapRect.bottom.toInt()
        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom + adjustY)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.bottom != bottom) {
            layoutScrapView(destRect)
        }
    }

    /**
     * Only the top edge moves, and bottom is the anchor when the height falls below the minimum.
     */
    private fun resizeContentViewByTopY(adjustY: Int) {
        val top: Int = scrapRect.top.toInt()
        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top + adjustY, tempRect.right, tempRect.bottom)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.top != top) {
            layoutScrapView(destRect)
        }
    }

    /**
     * Only the right edge moves, and left is the anchor when the width falls below the minimum.
     */
    private fun resizeContentViewByRightX(adjustX: Int) {
        val right: Int = scrapRect.right.toInt()
        tempRect.set(scrapRect)
        tempRect.set(tempRect.left, tempRect.top, tempRect.right + adjustX, tempRect.bottom)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.right != right) {
            layoutScrapView(destRect)
        }
    }

    /**
     * Only the left edge moves, and right is the anchor when the width falls below the minimum.
     */
    private fun resizeContentViewByLeftX(adjustX: Int) {
        val left: Int = scrapRect.left.toInt()
        tempRect.set(scrapRect)
        tempRect.set(tempRect.left + adjustX, tempRect.top, tempRect.right, tempRect.bottom)
        val destRect: Rect = adjustScrapViewRect(tempRect, moveType)
        if (destRect.left != left) {
            layoutScrapView(destRect)
        }
    }

    /**
     * Classifies a touch against a 60px band centered on the window's border. For example, with
     * scrapRect spanning x 100..400, the outer test spans 70..430 and the inner drag area spans
     * 130..370. A touch at x = 80 is therefore RESIZE_LEFT, x = 200 is DRAG, and x = 50 is NONE.
     * Left and right take priority over top and bottom in the corners of the band.
     */
    private fun getMoveType(xx: kotlin.Float, yy: kotlin.Float): MoveType {
        var touchType: MoveType = MoveType.NONE
        // Grow the rect by the edge offset so touches near the border count, shrink it for the inner drag area, then restore it
        scrapRect.inset(-EDGE_OFFSET.toFloat(), -EDGE_OFFSET.toFloat())
        if (scrapRect.contains(xx, yy)) {
            // The product is 60f. It shrinks the expanded rect past the original bounds, leaving
            // the drag area 30px inside the window.
            scrapRect.inset(EDGE_OFFSET * 2.toFloat(), EDGE_OFFSET * 2.toFloat())
            if (scrapRect.contains(xx, yy)) {
                touchType = MoveType.DRAG
            } else {
                touchType = if (xx < scrapRect.left) {
                    MoveType.RESIZE_LEFT
                } else if (xx > scrapRect.right) {
                    MoveType.RESIZE_RIGHT
                } else if (yy < scrapRect.top) {
                    MoveType.RESIZE_TOP
                } else {
                    MoveType.RESIZE_BOTTOM
                }
            }
            // Undoes the 60px shrink, and the later 30px inset undoes the first expansion, so
            // scrapRect leaves this method with its original bounds.
            scrapRect.inset(-EDGE_OFFSET * 2.toFloat(), -EDGE_OFFSET * 2.toFloat())
        }
        scrapRect.inset(EDGE_OFFSET.toFloat(), EDGE_OFFSET.toFloat())
        return touchType
    }

    /**
     * Returns the live field rather than a copy. Callers see later layout updates, and changes
     * they make affect hit testing until the next onLayout.
     */
    fun getScrapRect(): RectF {
        return scrapRect
    }

    companion object {
        /**
         * Half-width in pixels of the border band used by getMoveType. It is not scaled by
         * density.
         */
        private const val EDGE_OFFSET = 30
        private const val DEFAULT_ARROW_MARGIN = 22
    }
}
