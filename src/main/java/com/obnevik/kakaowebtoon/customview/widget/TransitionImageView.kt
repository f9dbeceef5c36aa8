/*
 * Animates an image between its place in a list and a wider target area. initialize supplies the
 * list rectangle's top and a maximum image width. Each layout then sets the list rectangle's
 * sides, two scales and the target rectangle. setProgress blends between them: progress 0 shows
 * the image at the list rectangle and list scale, and 1 shows it at the target rectangle and
 * full-width scale. onDraw clips the image to the blended rectangle. The expected order is
 * initialize, layout, then setProgress.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.roundToInt

class TransitionImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusBarImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val DEBUG = false
        const val TAG = "TransitionImageView"
    }

    /**
     * Transition progress, with 0 at the list position and 1 at the target. It is not clamped.
     */
    private var mOffset = 0F
    /**
     * Its top comes from initialize. Its left and right are rewritten on every layout, in the
     * parent's coordinates.
     */
    private var mListImageRect: RectF
    private var mTargetImageRect: RectF
    /**
     * Clip area for onDraw. It stays empty until the first setProgress call.
     */
    private val mDrawImageRect: RectF
    private val mMatrix: Matrix
    /**
     * Scale that fits the drawable to widthEnd. Despite the names, it is the scale used at
     * progress 1.
     */
    private var mScale: Float = 0.toFloat()
    private var mImageViewPadding = 0F

    /**
     * Scale that fits the drawable to the list rectangle's width, used at progress 0.
     */
    private var mTargetScale: Float = 0.toFloat()

    /**
     * Default Float.MAX_VALUE means the image is never centred with side margins.
     */
    private var mMaxImageWidth: Float = Float.MAX_VALUE

    var isInit = false
        private set

    init {
        mListImageRect = RectF()
        mTargetImageRect = RectF()
        mDrawImageRect = RectF()
        mMatrix = Matrix()
        mScale = 1.0f
        mTargetScale = 1.0f

        val a = context.obtainStyledAttributes(attrs, R.styleable.TransitionImageView)
        mImageViewPadding = a.getDimension(R.styleable.TransitionImageView_tiv_padding, 0f)
        a.recycle()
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
     * Also called from onRestoreInstanceState, so restoring sets isInit and clears the background
     * too.
     */
    fun initialize(listImageRect: RectF, maxImageWidth: Float) {
        isInit = true

        setBackgroundColor(Color.TRANSPARENT)

        mListImageRect = listImageRect

        mMaxImageWidth = maxImageWidth
    }

    fun getScale(): Float {
        return mScale
    }

    fun setScale(scale: Float) {
        mScale = scale
    }

    fun getTargetScale(): Float {
        return mTargetScale
    }

    fun setTargetScale(targetScale: Float) {
        mTargetScale = targetScale
    }

    /**
     * With mTargetScale 0.8, mScale 1.0 and progress 0.5, the scale is 0.9. A list top of 200
     * gives a top of 100. The drawable is centred across the measured width, then scaled about
     * that top centre point.
     */
    private fun setupScaleMatrix() {
        val drawable = drawable ?: return

        val intrinsicWidth = drawable.intrinsicWidth
        val widthEnd = measuredWidth.toFloat()

        val scale = mTargetScale + (mScale - mTargetScale) * mOffset
        val top = mListImageRect.top * (1 - mOffset)
        val left = (widthEnd - intrinsicWidth) / 2f

        mMatrix.reset()
        mMatrix.postTranslate(left, top)
        mMatrix.postScale(scale, scale, widthEnd / 2f, top)
        imageMatrix = mMatrix
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipRect(mDrawImageRect)
        super.onDraw(canvas)
        canvas.restore()
    }

    /**
     * Each edge moves from the list rectangle toward the target by a whole-pixel amount. With list
     * top 200, target top 0 and progress 0.25, the draw top is 200 - 50 = 150.
     */
    fun setProgress(offset: Float) {
        mOffset = offset

        val topDiff = mListImageRect.top - mTargetImageRect.top
        val leftDiff = mListImageRect.left - mTargetImageRect.left
        val rightDiff = mListImageRect.right - mTargetImageRect.right
        val bottomDiff = mListImageRect.bottom - mTargetImageRect.bottom

        mDrawImageRect.top = mListImageRect.top - (topDiff * offset).roundToInt()
        mDrawImageRect.left = mListImageRect.left - (leftDiff * offset).roundToInt()
        mDrawImageRect.right = mListImageRect.right - (rightDiff * offset).roundToInt()
        mDrawImageRect.bottom = mListImageRect.bottom - (bottomDiff * offset).roundToInt()
        setupScaleMatrix()
    }

    /**
     * Only the list rectangle and the maximum width are saved. Scales and the target rectangle are
     * rebuilt by the next layout.
     */
    override fun onSaveInstanceState(): Parcelable {

        val superState = super.onSaveInstanceState()

        val ss = SavedState(superState)

        ss.listImageRect = mListImageRect
        ss.maxImageWidth = mMaxImageWidth
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState

        super.onRestoreInstanceState(ss.superState)

        val listImageRect = ss.listImageRect
        // A missing rectangle is replaced by an empty one.
        initialize(listImageRect ?: RectF(), ss.maxImageWidth)
    }

    class SavedState : BaseSavedState {

        var listImageRect: RectF? = null
        var maxImageWidth: Float = Float.MAX_VALUE

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            listImageRect = source.readParcelable(Rect::class.java.classLoader)
            maxImageWidth = source.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(listImageRect, flags)
            out.writeFloat(maxImageWidth)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Runs after every layout while attached. With width 1080, max 720, padding 16 and left 0,
     * targetLeft is 180, the list spans 196 to 884 and widthEnd is 720. A drawable 360 wide then
     * gives mScale 2.0 and mTargetScale 688/360.
     */
    private val onLayoutChangeListener = object : OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val drawable = drawable ?: return

            var targetLeft = 0f

            // Center the image when the view is wider than the allowed image width
            if (width > mMaxImageWidth) {
                targetLeft = (width - mMaxImageWidth) / 2
                mListImageRect.left = (mImageViewPadding + targetLeft + left).toFloat()
                mListImageRect.right = (right - targetLeft - mImageViewPadding).toFloat()
            } else {
                mListImageRect.left = (mImageViewPadding + left).toFloat()
                mListImageRect.right = ((right - mImageViewPadding).toFloat())
            }

            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight

            // Width of the target area: the view width minus both side margins.
            val widthEnd = right - left - 2 * targetLeft

            mScale = (widthEnd / intrinsicWidth)
            mTargetScale = (mListImageRect.width() / intrinsicWidth)

            // Shows the image at the list scale and list top, centred on widthEnd, matching
            // progress 0.
            mMatrix.reset()
            mMatrix.postTranslate((widthEnd - intrinsicWidth) / 2f, mListImageRect.top)
            mMatrix.postScale(mTargetScale, mTargetScale, widthEnd / 2f, mListImageRect.top)

            // Spans the centred target width from the top, tall enough for the drawable at the
            // full-width scale.
            mTargetImageRect = RectF(targetLeft, 0f, widthEnd + targetLeft, (mScale * intrinsicHeight))

            imageMatrix = mMatrix
        }
    }
}
