/*
 * Animates an image between its place in a list and its place in a viewer by clipping and scaling
 * the same drawable with a progress value from 0 to 1. initialize supplies the list rectangle and
 * a width cap. The layout listener, registered only while the view is attached, then sets the list
 * rectangle's horizontal bounds, the two scales and the viewer rectangle from the drawable's
 * intrinsic size. setProgress blends a clip rectangle and the image matrix between the two states,
 * and onDraw applies that clip around the inherited drawing. The list rectangle and width cap
 * survive instance-state saving and go back through initialize on restore.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import kotlin.math.roundToInt

import net.daum.android.webtoon.customview.R

class TransitionImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusBarImageView(context, attrs, defStyleAttr) {

    private var DEBUG = false

    val TAG = "TransitionImageView"

    private var isInit = false
    /**
     * Holds the last progress passed to setProgress; setupScaleMatrix reads it.
     */
    private var mOffset: Float = 0.toFloat()


    /**
     * Width cap from initialize. The default MAX_VALUE means the listener never narrows the list
     * rectangle.
     */
    private var mMaxImageWidth = Float.MAX_VALUE
    /**
     * 목록 이미지 크기
     */
    private var mListImageRect: RectF = RectF()
    /**
     * 뷰어 이미지 크기
     */
    private var mTargetImageRect: RectF = RectF()
    /**
     * Clip for onDraw, set only by setProgress. Until then the rectangle is empty, so the clip
     * hides the whole image.
     */
    private var mDrawImageRect: RectF = RectF()
    private var mMatrix: Matrix = Matrix()

    private val onLayoutChangeListener: View.OnLayoutChangeListener =
        object : View.OnLayoutChangeListener {

            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                drawable?.let {
                    var offsetX = 0f
                    // Only left and right are changed here; top and bottom stay as initialize set
                    // them. Because initialize keeps the caller's RectF, that object changes too.
                    val realLeft = left + mImageViewPadding
                    val realRight = right - mImageViewPadding
                    // Wider views keep the list image centered at the cap: width 1000 with cap 600
                    // gives an offsetX of 200 on each side.
                    if (width > mMaxImageWidth) {
                        offsetX = (width - mMaxImageWidth) / 2
                        mListImageRect.left = realLeft + offsetX
                        mListImageRect.right = realRight - offsetX
                    } else {
                        mListImageRect.left = realLeft
                        mListImageRect.right = realRight
                    }
                    val imageW = it.intrinsicWidth
                    val imageH = it.intrinsicHeight

                    // Example: right - left of 1000, offsetX 200 and intrinsic width 300 give
                    // availableW 600 and scale 2. With padding 20 and left 0, the list rectangle
                    // spans 220 to 780, so targetScale is 560 / 300, about 1.87.
                    val availableW = right - left - (2 * offsetX)
                    scale = availableW / imageW
                    val listW = mListImageRect.width()
                    targetScale = listW / imageW

                    if (DEBUG)
                        Log.e("test", "scale : $scale, post : $targetScale, $left, $top, $right, $bottom")

                    // The translation centers the image within availableW at the list top. Scaling
                    // about that center and top then sizes it to the list width, which matches
                    // progress 0.
                    mMatrix.reset()
                    mMatrix.postTranslate((availableW - imageW) / 2f, mListImageRect.top)
                    mMatrix.postScale(targetScale, targetScale, availableW / 2f, mListImageRect.top)
                    // Viewer rectangle: the capped width from the top of the view, tall enough for
                    // the image at viewer scale.
                    mTargetImageRect = RectF(offsetX, 0f, availableW + offsetX, scale * imageH)

                    imageMatrix = mMatrix
                }
            }
        }

    /**
     * scale fits the image to the viewer width and targetScale fits it to the list width. The
     * listener sets both, and setupScaleMatrix blends them.
     */
    var scale = 1f
    var targetScale = 1f

    private var mImageViewPadding = 0f

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TransitionImageView)
        mImageViewPadding = typeArray.getDimension(R.styleable.TransitionImageView_tiv_padding, 0f)
        typeArray.recycle()
    }

    /**
     * The listener is added on attach and removed on detach, so it is registered once per
     * attachment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    /**
     * Must run before layout so the listener finds the list top and width cap. It also makes the
     * background transparent and marks the view as initialized.
     */
    fun initialize(listImageRect: RectF, maxImageWidth: Float) {
        isInit = true
        setBackgroundColor(Color.TRANSPARENT)
        mListImageRect = listImageRect
        mMaxImageWidth = maxImageWidth
    }

    fun isInit(): Boolean {
        return isInit
    }

    private fun setupScaleMatrix() {
        drawable?.let {
            val imageWidth = it.intrinsicWidth.toFloat()
            val viewWidth = measuredWidth.toFloat()

            // Offset 0 gives the list scale and top, and 1 gives the viewer scale at y 0. For
            // example, targetScale 1.87, scale 2 and offset 0.5 give about 1.94, and a list top of
            // 300 gives y 150.
            val currentScale = targetScale + (scale - targetScale) * mOffset
            val y = mListImageRect.top * (1 - mOffset)

            mMatrix.reset()
            mMatrix.postTranslate((viewWidth - imageWidth) / 2f, y)
            mMatrix.postScale(currentScale, currentScale, viewWidth / 2f, y)
            imageMatrix = mMatrix
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The save and restore pair keeps this clip from reaching anything drawn after this view's
        // image.
        canvas.save()
        canvas.clipRect(mDrawImageRect)
        super.onDraw(canvas)
        canvas.restore()
    }

    /**
     * @param offset 0f 이면 목록 이미지 영역, 1f 이면 뷰어 이미지 영역
     */
    fun setProgress(offset: Float) {
        mOffset = offset
        val listY = mListImageRect.top
        val viewerY = mTargetImageRect.top

        val listLeft = mListImageRect.left
        val viewerLeft = mTargetImageRect.left

        val listRight = mListImageRect.right
        val viewerRight = mTargetImageRect.right

        val listBottom = mListImageRect.bottom
        val viewerBottom = mTargetImageRect.bottom

        mDrawImageRect.apply {
            // Each edge moves from the list value toward the viewer value by the rounded share of
            // their gap. For example, list top 300, viewer top 0 and offset 0.25 give top 225.
            top = listY - ((listY - viewerY) * offset).roundToInt()
            left = mListImageRect.left - ((listLeft - viewerLeft) * offset).roundToInt()
            right = mListImageRect.right - ((listRight - viewerRight) * offset).roundToInt()
            bottom = mListImageRect.bottom - ((listBottom - viewerBottom) * offset).roundToInt()
        }
        // The matrix is rebuilt after the clip so that both reflect the same offset.
        setupScaleMatrix()
    }

    /**
     * Only the list rectangle and width cap are saved. The scales and the viewer rectangle are
     * recomputed by the layout listener.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val state = SavedState(super.onSaveInstanceState())
        state.listImageRect = mListImageRect
        state.maxImageWidth = mMaxImageWidth
        return state

    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)

        val listImageRect = ss.listImageRect
        // A null saved rectangle falls back to an empty RectF, and initialize sets isInit again.
        initialize(listImageRect ?: RectF(), ss.maxImageWidth)
    }

    class SavedState : View.BaseSavedState {
        var listImageRect: RectF? = null
        var maxImageWidth: Float = Float.MAX_VALUE

        /**
         * Fields must be read in the order writeToParcel writes them: the rectangle first, then
         * the width cap.
         */
        constructor(source: Parcel) : super(source) {
            listImageRect = source.readParcelable(Rect::class.java.classLoader)
            maxImageWidth = source.readFloat()
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(listImageRect, flags)
            out.writeFloat(maxImageWidth)
        }

        override fun describeContents() = 0

        /**
         * Lets the framework rebuild a SavedState from a parcel through the Parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel) = TransitionImageView.SavedState(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SavedState?>(size)
        }
    }
}
