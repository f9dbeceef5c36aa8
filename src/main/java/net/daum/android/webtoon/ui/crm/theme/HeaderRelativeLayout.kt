/*
 * A RelativeLayout header for a theme screen: it finds its title, date, copy text, thumbnail and
 * circle views once inflation finishes, then moves and fades them as a list scrolls. The owner
 * passes each scroll position to updateScrollY, which stores it and sets translation and alpha.
 * getPreviewImageTransY and isNotShowPreviewTarget read that image state back. The three animate
 * methods set text and run a 350 ms fade-and-slide-in, and setThemeMode sizes the header and
 * thumbnail. onFinishInflate must run before any other method, because mImage is lateinit and only
 * the scroll position is kept across saved state.
 */
package net.daum.android.webtoon.ui.crm.theme

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.customview.view.AbsSavedState
import kotlin.math.roundToInt
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.CircleScaleView
import net.daum.android.webtoon.customview.widget.OutlineTextView
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.ui.StatusBarManager

class HeaderRelativeLayout : RelativeLayout {  // 테마 헤더

    private val TAG: String = "ThemeHeader"
    /**
     * Gates the Log.e calls; it starts false and nothing in this class sets it.
     */
    private var DEBUG: Boolean = false

    private var mTextTitle: TextView? = null
    private var mTextDate: TextView? = null
    /**
     * Touching this before onFinishInflate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mImage: ImageView
    private var mCopyWriter: TextView? = null

    private var mViewCircle: CircleScaleView? = null
    /**
     * The last scrollY given to updateScrollY; it is also written to and read back from
     * SavedState.
     */
    private var headerScrollY = 0

    /**
     * Set by the first non-null URL and never reset here, so every later loadThumbnailImage call
     * is ignored.
     */
    private var isLoadImage: Boolean = false
    /**
     * With a factor of 1.0 this returns time squared, so alpha rises slowly at first: time 0.5
     * gives alpha 0.25.
     */
    private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1.0f)

    /**
     * Sizes are in dp; setThemeMode turns them into pixels with getDipToPx.
     */
    private val GENERAL_HEADER_LAYOUT_HEIGHT = 406.0f

    private val GENERAL_HEADER_IMAGE_WIDTH = 250.0f
    private val GENERAL_HEADER_IMAGE_HEIGHT = 190.0f

    private val SPECIAL_HEADER_LAYOUT_HEIGHT = 445.0f

    private val SPECIAL_HEADER_IMAGE_WIDTH = 445.0f
    private val SPECIAL_HEADER_IMAGE_HEIGHT = 445.0f


    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(ctx, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The text views use nullable casts, so a missing id leaves them null. The image cast is
        // non-null, so a layout without id_img makes it throw.
        mTextTitle = findViewById<View>(R.id.id_text_title) as AppCompatTextView?
        mTextDate = findViewById<View>(R.id.id_text_date) as AppCompatTextView?

        mImage = findViewById<View>(R.id.id_img) as AppCompatImageView
        mCopyWriter = findViewById<View>(R.id.id_text_copy_writer) as OutlineTextView?
        mViewCircle = findViewById<View>(R.id.id_view_circle) as CircleScaleView?
    }


    /**
     * 테마 목록 스크롤. 썸네일 애니메이션
     *
     *@param scrollY 스크로에 따른 y 좌표
     *@param scrollOffset 화면의 이동에 따라 스치는 비율, 투명도 결정
     */
    fun updateScrollY(scrollY: Int, scrollOffset: Float) {
        if (DEBUG) Log.e(TAG, "scrollY : $scrollY, scrollOffset : $scrollOffset, top : $top")
        headerScrollY = scrollY

        // Scroll range is the measured height minus the status bar, then minus 40 dp. Example:
        // 1200 px measured, 60 px status bar and 40 dp at density 3 (120 px) give a cap of 1020.
        val height = measuredHeight.toFloat() - StatusBarManager.getInstance().getStatusBarHeight()
        val paddingMaxHeight = height - resources.getDipToPx(40.0f)
        // Past the cap, each offset is fixed at its cap value and the fading views are fully
        // transparent, so the header stops drifting.
        if (scrollY >= paddingMaxHeight) {
            mTextTitle?.translationY = 0.6f * paddingMaxHeight
            mTextDate?.translationY = 0.6f * paddingMaxHeight
            mImage.translationY = 0.3f * paddingMaxHeight
            mCopyWriter?.translationY = 0.5f * paddingMaxHeight
            mViewCircle?.translationY = 0.5f * paddingMaxHeight
            mTextTitle?.alpha = 0f
            mTextDate?.alpha = 0f
            mImage.alpha = 0f
            mViewCircle?.alpha = 0f



        } else {
            // Parallax factors are 0.6 for text, 0.3 for the image and 0.5 for the copy text and
            // circle. At scrollY 100, the title moves 60 px and the image moves 30 px.
            mTextTitle?.translationY = 0.6f * scrollY
            mTextDate?.translationY = 0.6f * scrollY
            mImage.translationY = 0.3f * scrollY
            mCopyWriter?.translationY = 0.5f * scrollY
            mViewCircle?.translationY = 0.5f * scrollY
            // Text fades twice as fast as the image: at scrollOffset 0.5 the text alpha is 0 while
            // the image alpha is 0.5.
            mTextTitle?.alpha = 1f - 2 * scrollOffset
            mTextDate?.alpha = 1f - 2* scrollOffset
            mImage.alpha = 1f - scrollOffset
            mViewCircle?.alpha = 1f - scrollOffset
        }

    }

    fun getPreviewImageTransY(): Float {
        if (DEBUG) Log.e(TAG, "getPreviewImageTransY")
        // Repeats the image formula from updateScrollY's uncapped branch, using the stored scroll
        // position.
        return 0.3f * headerScrollY
    }

    /**
     * 썸네일 로딩
     *
     *@param imageUrl 썸네일 url
     */
    fun loadThumbnailImage(imageUrl: String?) {
        // A null URL is skipped without setting the flag, so a later non-null URL still loads.
        if (imageUrl!=null&&!isLoadImage) {
            isLoadImage = true
            GlideManager.getInstance().loadImageIntoImageView(imageUrl, mImage)
        }
    }

    /**
     * 제목만 애니메이션
     *
     *@param title 제목
     *@param animatorListener 애니메이션 리스너
     */
    fun setOnlyTitleDataAnimate(title: String?, animatorListener: AnimatorListenerAdapter?) {
        mTextTitle?.text = title

        // The DecelerateInterpolator set below shapes animatedValue itself. The alpha then goes
        // through the accelerate curve on top of that.
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener { va ->
            val time = va.animatedValue as Float
            mTextTitle?.alpha=ACCELERATE_INTERPOLATOR.getInterpolation(time)
            // Slides in from 60 px below to 0; at time 0.5 the offset is 30 px.
            mTextTitle?.translationY = 60 * (1 - time)
        }

        animatorListener?.let {
            animator.addListener(animatorListener)
        }

        animator.interpolator= DecelerateInterpolator()
        animator.duration = 350L
        animator.start()
    }

    /**
     * 제목을 제외한 나머지 데이터 애니메이션
     *
     *@param imageUrl 썸네일 url
     *@param animatorListener 애니메이션 리스너
     */
    fun setOtherDataAnimate(date: String?, copyWriter: String?, imageUrl: String?, animatorListener: AnimatorListenerAdapter?) {
        mTextDate?.text=date
        mCopyWriter?.text=copyWriter

        // Starts the thumbnail load before the animation; because of isLoadImage, only the first
        // URL ever reaches GlideManager.
        loadThumbnailImage(imageUrl)

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { va ->
            val time = va.animatedValue as Float
            mTextDate?.alpha=ACCELERATE_INTERPOLATOR.getInterpolation(time)
            mCopyWriter?.alpha= ACCELERATE_INTERPOLATOR.getInterpolation(time)
            // Starting offsets of 90 and 160 px, with the same duration, make the copy text travel
            // farther and faster than the date.
            mTextDate?.translationY=90*(1-time)
            mCopyWriter?.translationY=160*(1-time)

        }

        animatorListener?.let {
            animator.addListener(animatorListener)
        }

        animator.interpolator=DecelerateInterpolator()
        animator.duration=350L
        animator.start()
    }

    /**
     * 모든 텍스트 데이터 애니메이션
     *
     *@param title 제목
     *@param animatorListener 애니메이션 리스너
     */
    fun setDataAndAnimate(title: String?, date: String?, copyWriter: String?, imageUrl: String?, animatorListener: AnimatorListenerAdapter?){
        mTextTitle?.text=title
        mTextDate?.text=date
        mCopyWriter?.text=copyWriter

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { va ->
            val time = va.animatedValue as Float
            mTextTitle?.alpha=ACCELERATE_INTERPOLATOR.getInterpolation(time)
            mTextDate?.alpha=ACCELERATE_INTERPOLATOR.getInterpolation(time)
            mCopyWriter?.alpha=ACCELERATE_INTERPOLATOR.getInterpolation(time)

            // Same per-view offsets as the other two animations: 60, 90 and 160 px to 0.
            mTextTitle?.translationY=60*(1-time)
            mTextDate?.translationY=90*(1-time)
            mCopyWriter?.translationY=160*(1-time)
        }

        animatorListener?.let {
            animator.addListener(animatorListener)
        }

        animator.interpolator=DecelerateInterpolator()
        animator.duration=350L
        animator.start()
    }

    fun setThemeMode(isSpecialType: Boolean) {
        // The top inset is added in pixels after the dp height is converted, so the content clears
        // the status bar.
        val commonHeight = StatusBarManager.getInstance().insetTop

        val layoutParams = layoutParams
        if (layoutParams != null) {
            var viewHeight = 0f
            if (isSpecialType) {
                viewHeight = resources.getDipToPx(SPECIAL_HEADER_LAYOUT_HEIGHT)
            } else {
                viewHeight = resources.getDipToPx(GENERAL_HEADER_LAYOUT_HEIGHT)
            }
            // Example: 406 dp at density 3 is 1218 px; with a 72 px inset the height becomes 1290.
            layoutParams.height = (viewHeight + commonHeight).toInt()
        }

        val imgLayoutParams = mImage.layoutParams
        if (imgLayoutParams != null) {
            if (isSpecialType) {
                // Special themes use a square 445 dp image; general themes use 250 by 190 dp.
                imgLayoutParams.width = resources.getDipToPx(SPECIAL_HEADER_IMAGE_WIDTH).roundToInt()
                imgLayoutParams.height = resources.getDipToPx(SPECIAL_HEADER_IMAGE_HEIGHT).roundToInt()
            } else {
                imgLayoutParams.width = resources.getDipToPx(GENERAL_HEADER_IMAGE_WIDTH).roundToInt()
                imgLayoutParams.height= resources.getDipToPx(GENERAL_HEADER_IMAGE_HEIGHT).roundToInt()
            }
        }
    }
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        // If the superclass returns null, null is returned and the scroll position is not saved.
        val savedState = superState?.let { SavedState(it) }
        savedState?.scrollY=headerScrollY

        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the Parcelable built by onSaveInstanceState; any other type throws
        // ClassCastException.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // Only the stored value comes back; translations and alpha stay as they are until the next
        // updateScrollY call.
        headerScrollY = savedState.scrollY
    }

    fun isNotShowPreviewTarget(): Boolean {
        // True once scrollOffset passes about 0.95 or the scroll cap is reached, since those leave
        // the image almost or fully transparent.
        return mImage.alpha < 0.05f

    }

    /**
     * Carries headerScrollY through the view state on top of the superclass state.
     */
    private class SavedState : AbsSavedState {
        internal var scrollY: Int = 0

        constructor(superState: Parcelable) : super(superState) {}

        private constructor(source: Parcel) : super(source) {
            // Reads in the same order that writeToParcel writes: the superclass state first, then
            // scrollY.
            scrollY = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(scrollY)
        }

        companion object {

            /**
             * Parcelable needs this static field to rebuild SavedState from a Parcel.
             */
            @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
