/*
 * Binds one EntryWebtoonHomeInfo into a scroll-driven header: title, artist, score, view and like
 * counts, tags, a first-notice row and a tappable progress text, plus a background ViewPager whose
 * swipes fade a thumbnail and blend the tab indicator colour. onFinishInflate finds the children,
 * starts most of them transparent and wires the pager adapter. Callers then bind data with
 * showHeaderDataForStart or showHeaderData, reveal views with startRipple and the two animate
 * methods, and feed scroll positions into updateScrollY, which moves, fades and sets clip state
 * for onDraw. loadCenterImage should run before binding, because an empty URL there makes
 * headerDataSetting load the thumbnail from the info instead. showHeaderDataForStart sets a flag
 * so that the next showHeaderData skips rebinding.
 */
package net.daum.android.webtoon.ui.contest.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ImageView

import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.RectTextListView
import net.daum.android.webtoon.customview.widget.ProgressTextView
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.NumberUtils
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.ScrollableContentDialogFragment
import net.daum.android.webtoon.ui.common.dialog.TextListDialogFragment
import net.daum.android.webtoon.ui.contest.home.adapter.EntryHomeContentPagerAdapter

class EntryHomeHeaderRelativeLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Gates every Log.e call in this class; while false, none of them run.
     */
    private var DEBUG = false

    /**
     * Bound in onFinishInflate; any method that touches them before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLineTop: View
    private lateinit var mThumbnailContainer: View
    private lateinit var imageThumbnail: ImageView
    private lateinit var mBgViewPager: ViewPager
    private lateinit var mIndicator: SmartTabLayout
    private lateinit var mTextTitle: TextView
    private lateinit var mTextArtist: TextView
    private lateinit var mSubInfoContainer: View
    private lateinit var mTextRating: TextView
    private lateinit var mTextViewer: TextView
    private lateinit var mTextLike: TextView
    private lateinit var mTextTags: RectTextListView
    private lateinit var mProgressText: ProgressTextView
    private lateinit var mNoticeContainer: View
    private lateinit var mTextNotice: TextView

    /**
     * Besides the pages, the adapter supplies the per-page indicator colours and receives the page
     * translation that updateScrollY computes.
     */
    private lateinit var mBgViewPagerAdapter: EntryHomeContentPagerAdapter

    /**
     * Last scrollY given to updateScrollY; onDraw adds it to the clip top, and
     * getPreviewImageTransY scales it.
     */
    private var mScrollY = 0
    private var offsetTop = 0

    private var isReloadHeaderData = false
    /**
     * Set by showHeaderDataForStart so that the following showHeaderData skips a second bind; that
     * call resets it.
     */
    private var isShowHeaderData = false
    /**
     * True after loadCenterImage got an empty or null URL, so headerDataSetting falls back to the
     * info's own thumbnail.
     */
    private var isThumbnailImageNotLoad = false
    /**
     * Recomputed on every updateScrollY and read only by onDraw.
     */
    private var useClipCanvas = false

    /**
     * With factor 1.0 this curve is progress squared, so the alpha fades below lag behind the
     * slide motion.
     */
    private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1.0f)
    /**
     * Shapes how quickly the thumbnail fades as scroll progress passes 0.25 in updateScrollY.
     */
    internal var interpolator: Interpolator = DecelerateInterpolator(1.2f)

    override fun onFinishInflate() {
        super.onFinishInflate()

        mLineTop = findViewById(R.id.id_line_top)
        mThumbnailContainer = findViewById(R.id.id_thumbnail_container)
        imageThumbnail = findViewById(R.id.id_img_home_thumbnail)
        mBgViewPager = findViewById(R.id.id_bg_view_pager)
        mIndicator = findViewById(R.id.id_indicator)
        mTextTitle = findViewById(R.id.id_text_title)
        mTextArtist = findViewById(R.id.id_text_artist)
        mSubInfoContainer = findViewById(R.id.id_sub_info_container)
        mTextRating = findViewById(R.id.id_text_rating)
        mTextViewer = findViewById(R.id.id_text_viewer)
        mTextLike = findViewById(R.id.id_text_like)
        // The typeface is set once here; later tag text set through setTextList/addText relies on
        // it.
        mTextTags = findViewById<RectTextListView>(R.id.id_text_tags).apply {
            setTextTypeface(ResourcesCompat.getFont(context, R.font.noto_sans_cjk_kr_regular))
        }
        mProgressText = findViewById(R.id.id_progress_text)
        mNoticeContainer = findViewById(R.id.id_notice_container)
        mTextNotice = findViewById(R.id.id_text_notice)

        // The layout editor shows every child fully opaque; at runtime these start hidden until
        // the reveal methods run. INVISIBLE keeps the notice's space until noticeDataSetting picks
        // VISIBLE or GONE.
        if (!isInEditMode) {
            mBgViewPager.alpha = 0f
            mTextTitle.alpha = 0f
            mTextArtist.alpha = 0f
            mSubInfoContainer.alpha = 0f
            mTextTags.alpha = 0f
            mLineTop.alpha = 0f
            mProgressText.visibility = View.GONE
            mNoticeContainer.visibility = View.INVISIBLE
        }

        mBgViewPagerAdapter = EntryHomeContentPagerAdapter()
        // The click listener property is initialized during construction, so it already exists
        // when inflation calls this method.
        mBgViewPagerAdapter.setOnContentClickListener(onContentClickListener)
        mBgViewPager.adapter = mBgViewPagerAdapter
        mBgViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                changeIndicatorColor(position, positionOffset)
                if (DEBUG) Log.e(TAG, "onPageScrolled : $positionOffset")
                // Only the first page shows the thumbnail, which fades out over the first quarter
                // of a swipe. For example, position 0 with offset 0.1 gives alpha 0.6, and an
                // offset of 0.25 or more hides it. At offset 0 the alpha is 1 but visibility is
                // left as it was.
                if (position != 0) {

                    imageThumbnail.alpha = 0f
                    imageThumbnail.visibility = View.INVISIBLE
                } else {
                    if (positionOffset < 0.25f) {
                        if (positionOffset > 0.0f) imageThumbnail.visibility = View.VISIBLE
                        imageThumbnail.alpha = 1 - positionOffset * 4
                    } else {
                        imageThumbnail.alpha = 0f
                        imageThumbnail.visibility = View.INVISIBLE
                    }
                }
            }
        })

    }

    init {
        // ViewGroups skip onDraw by default; this makes onDraw run so its clipping takes effect.
        setWillNotDraw(false)
    }

    /**
     * Blends the indicator colour channel by channel between the current page's colour and the
     * next page's colour. For example, a red channel going from 0 to 200 at offset 0.25 gives 50.
     * The last page has no next colour, so it returns early. Alpha is forced to 255.
     */
    private fun changeIndicatorColor(position: Int, positionOffset: Float) {
        if (position == mBgViewPagerAdapter.count - 1) return

        val startColor = mBgViewPagerAdapter.getIndicatorColor(position)
        val endColor = mBgViewPagerAdapter.getIndicatorColor(position + 1)

        if (startColor == endColor) return

        val startRed = Color.red(startColor)
        val endRed = Color.red(endColor)
        val intRed = startRed + (endRed - startRed) * positionOffset

        val startGreen = Color.green(startColor)
        val endGreen = Color.green(endColor)
        val intGreen = startGreen + (endGreen - startGreen) * positionOffset

        val startBlue = Color.blue(startColor)
        val endBlue = Color.blue(endColor)
        val intBlue = startBlue + (endBlue - startBlue) * positionOffset

        val resultColor = Color.argb(255, intRed.toInt(), intGreen.toInt(), intBlue.toInt())

        mIndicator.setIndicatorColor(resultColor)
    }

    /**
     * Only the title colour changes; the other texts keep their current colours.
     */
    fun changeDarkTheme() {
        mTextTitle.setTextColor(Color.WHITE)
    }

    /**
     * Shows only the first notice, fading its row in from 0. If the list is null or empty, the row
     * is collapsed with GONE.
     */
    private fun noticeDataSetting(entryWebtoonHomeInfo: EntryWebtoonHomeInfo) {
        val noticeInfoArrayList = entryWebtoonHomeInfo.webtoonNotices

        if (noticeInfoArrayList != null && noticeInfoArrayList.size > 0) {
            mNoticeContainer.visibility = View.VISIBLE
            mNoticeContainer.alpha = 0f
            mNoticeContainer.animate().alpha(1f).start()

            val noticeInfo = noticeInfoArrayList[0]
            mTextNotice.text = noticeInfo.title

            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ico_notice_author, null)

            // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
            // applied first.
            if (icon != null) {
                icon.setBounds(0, 0, icon.intrinsicWidth,
                        icon.intrinsicHeight)
            }

            mTextNotice.setCompoundDrawables(icon, null, null, null)

            mNoticeContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val title = noticeInfo.title
                    // Reformats the creation time from "yyyy-MM-dd HH:mm:ss" into "yyyy.MM.dd" for
                    // the dialog's date line.
                    val dateStr = DateUtils.printForPattern("yyyy.MM.dd",
                            DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", noticeInfo.dateCreated))

                    val dialogFragment = ScrollableContentDialogFragment.newInstance(
                            title, dateStr, noticeInfo.content, false, null)

                    // Requires this view's context to be a FragmentActivity; any other context
                    // throws ClassCastException on tap.
                    dialogFragment.show((context as FragmentActivity).supportFragmentManager, null)
                }
            })

        } else {
            mNoticeContainer.visibility = View.GONE
        }

    }

    /**
     * The thumbnail is loaded here only when loadCenterImage earlier received no URL.
     * notifyDataSetChanged must follow setEntryHomeContents so that the pager and count reflect
     * the new pages.
     */
    private fun headerDataSetting(entryHomeWebtoonInfo: EntryWebtoonHomeInfo) {
        if (isThumbnailImageNotLoad) {
            if (DEBUG) Log.e(TAG, "headerDataSetting : image load")
            GlideManager.getInstance().loadImageIntoImageView(entryHomeWebtoonInfo.getThumbnailImage(), imageThumbnail)
        }
        mBgViewPagerAdapter.setEntryHomeContents(entryHomeWebtoonInfo)
        mBgViewPagerAdapter.notifyDataSetChanged()

        // With zero or one page there is nothing to swipe, so the indicator is hidden. Otherwise
        // it is bound and given page 0's colour, because changeIndicatorColor only runs once the
        // user scrolls.
        if (mBgViewPagerAdapter.count <= 1) {
            mIndicator.visibility = View.GONE
        } else {
            mIndicator.setViewPager(mBgViewPager)
            mIndicator.setIndicatorColor(mBgViewPagerAdapter.getIndicatorColor(0))
        }
        mTextTitle.text = entryHomeWebtoonInfo.title
        mTextArtist.text = entryHomeWebtoonInfo.artistsName
        // Formats with one decimal place, for example 8.26 becomes "8.3".
        val scoreStr = String.format(Locale.KOREAN, "%.1f", entryHomeWebtoonInfo.score)
        mTextRating.text = scoreStr
        // A null viewCount sets the text to null, which leaves the view empty.
        mTextViewer.text = entryHomeWebtoonInfo.viewCount?.let { NumberUtils.getTextNum(it.toLong()) }
        mTextLike.text = NumberUtils.getTextNum(entryHomeWebtoonInfo.recommendCount)

        ensureProgressTextView(entryHomeWebtoonInfo)

        // Genres replace the tag list first, then the keyword is appended after them through
        // addText.
        entryHomeWebtoonInfo.genres?.let {
            mTextTags.setTextList(it)
        }

        entryHomeWebtoonInfo.keyword?.let {
            mTextTags.addText(it.name)
        }
    }

    /**
     * A null info does nothing. Right after showHeaderDataForStart, the data is already bound, so
     * sub-info and tags keep their animated alpha. Otherwise it rebinds and shows them at once.
     * Either way the flag is cleared and the progress text slides in.
     */
    fun showHeaderData(entryWebtoonHomeInfo: EntryWebtoonHomeInfo?) {
        if (entryWebtoonHomeInfo == null) {
            return
        }

        imageThumbnail.visibility = View.VISIBLE
        if (!isShowHeaderData) {
            headerDataSetting(entryWebtoonHomeInfo)

            mSubInfoContainer.alpha = 1f
            mTextTags.alpha = 1f
        }

        isShowHeaderData = false

        showProgressText()
    }

    /**
     * Binds the header and the notice, and marks the data as shown so the next showHeaderData
     * skips rebinding.
     */
    fun showHeaderDataForStart(entryWebtoonHomeInfo: EntryWebtoonHomeInfo?) {
        if (entryWebtoonHomeInfo == null) {
            return
        }

        isShowHeaderData = true

        headerDataSetting(entryWebtoonHomeInfo)

        noticeDataSetting(entryWebtoonHomeInfo)
    }

    /**
     * Prepares the progress text but leaves it INVISIBLE; showProgressText later makes it VISIBLE
     * and slides it in. Tapping it opens a list dialog titled by the tag (empty if the tag is
     * null) with three fixed resource strings.
     */
    private fun ensureProgressTextView(entryWebtoonHomeInfo: EntryWebtoonHomeInfo?) {
        if (entryWebtoonHomeInfo == null) {
            return
        }

        mProgressText.visibility = View.INVISIBLE
        mProgressText.setProgressColor(R.color.alpha_0)
        mProgressText.setRightText("")
        mProgressText.setLeftDrawable(R.drawable.ico_entry)
        mProgressText.setText(entryWebtoonHomeInfo.tag)
        mProgressText.setProgressOffset(1f)
        mProgressText.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                val title = entryWebtoonHomeInfo.tag ?: ""

                val infoArray = ArrayList<String>()
                infoArray.add(resources.getString(R.string.entry_webtoon_home_info1))
                infoArray.add(resources.getString(R.string.entry_webtoon_home_info2))
                infoArray.add(resources.getString(R.string.entry_webtoon_home_info3))

                val dialogFragment = TextListDialogFragment.newInstance(title, infoArray)
                dialogFragment.show((context as FragmentActivity).supportFragmentManager, null)
            }
        })
    }

    /**
     * The view starts one measured height below its place and slides to 0; animateProgress runs
     * only once that slide ends. If the view has not been measured, the offset is 0 and there is
     * no visible slide.
     */
    private fun showProgressText() {
        mProgressText.prepareAnimateProgress()

        mProgressText.visibility = View.VISIBLE
        mProgressText.translationY = mProgressText.measuredHeight.toFloat()
        mProgressText.animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mProgressText.animateProgress()
            }
        }).start()
    }

    private fun refreshTicketData(entryWebtoonHomeInfo: EntryWebtoonHomeInfo?) {
        if (entryWebtoonHomeInfo == null) {
            mProgressText.visibility = View.INVISIBLE
            return
        }

        mProgressText.visibility = View.VISIBLE
    }

    /**
     * The pager started at alpha 0 in onFinishInflate; this reveals it before the adapter starts
     * its ripple.
     */
    fun startRipple() {
        mBgViewPager.alpha = 1f
        mBgViewPagerAdapter.startRipple()
    }

    /**
     * Runs for 400 ms with a decelerating progress. Alpha is that progress squared, so the text
     * appears later than it moves. The title rises from 80 px below and the artist from 110 px
     * below. At progress 0.5, alpha is 0.25, the title offset is 40 and the artist offset is 55.
     * The optional listener lets callers chain the next step.
     */
    fun animateTitleAndArtist(webtoonTitle: String?, webtoonArtist: String?, animatorListener: AnimatorListenerAdapter?) {
        mTextTitle.text = webtoonTitle
        mTextArtist.text = webtoonArtist

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {

                val progress = animation.animatedValue as Float
                mTextTitle.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(progress)
                mTextArtist.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(progress)
                mTextTitle.translationY = 80 * (1 - progress)
                mTextArtist.translationY = 110 * (1 - progress)
            }
        })

        if (animatorListener != null) {
            animator.addListener(animatorListener)
        }

        animator.interpolator = DecelerateInterpolator()
        animator.duration = 400
        animator.start()
    }

    /**
     * Same timing as animateTitleAndArtist, with sub-info starting 150 px and tags 200 px below
     * their places.
     */
    fun animateSubInfoAndTags(animatorListener: AnimatorListenerAdapter?) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {

                val progress = animation.animatedValue as Float
                mSubInfoContainer.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(progress)
                mTextTags.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(progress)
                mSubInfoContainer.translationY = 150 * (1 - progress)
                mTextTags.translationY = 200 * (1 - progress)
            }
        })

        if (animatorListener != null) {
            animator.addListener(animatorListener)
        }

        animator.interpolator = DecelerateInterpolator()
        animator.duration = 400
        animator.start()
    }

    /**
     * An empty or null URL only sets the fallback flag; the image then comes from the info in
     * headerDataSetting.
     */
    fun loadCenterImage(webtoonImageUrl: String?) {
        if (TextUtils.isEmpty(webtoonImageUrl)) {
            isThumbnailImageNotLoad = true
            return
        }

        isThumbnailImageNotLoad = false
        GlideManager.getInstance().loadImageIntoImageView(webtoonImageUrl, imageThumbnail)
    }

    fun getPreviewImageTransY(): Float {
        if (DEBUG) Log.e(TAG, "getPreviewImageTransY")

        // For example, a scrollY of 200 gives 60.
        val translationY: Float = mScrollY * 0.3f

        return translationY
    }

    /**
     * The bound is the pager's measured height, and progress is scrollY over that bound, capped at
     * 1. Below the bound, the pager and indicator shift by scrollY, the thumbnail by 0.7 of it,
     * and the adapter's pages by minus half of it (integer division). At or past the bound, those
     * values freeze at the bound and the thumbnail container moves by the excess instead. A bound
     * of 0 takes the first branch, so there is no division by zero.
     */
    fun updateScrollY(scrollY: Int, scrollOffset: Float) {
        if (DEBUG) Log.e(TAG, "scrollY : $scrollY, scrollOffset : $scrollOffset, mOffsetTop : $offsetTop, top : $top")
        mScrollY = scrollY
        val mOffsetBound = mBgViewPager.measuredHeight
        val progress: Float
        if (scrollY >= mOffsetBound) {
            mThumbnailContainer.translationY = (scrollY - mOffsetBound).toFloat()

            imageThumbnail.translationY = mOffsetBound * 0.7f
            mBgViewPager.translationY = mOffsetBound.toFloat()
            mBgViewPagerAdapter.setPageTranslationY(-(mOffsetBound / 2))
            mIndicator.translationY = mOffsetBound.toFloat()

            progress = 1f
        } else {
            mThumbnailContainer.translationY = 0f

            imageThumbnail.translationY = scrollY * 0.7f
            mBgViewPager.translationY = scrollY.toFloat()
            mBgViewPagerAdapter.setPageTranslationY(-(scrollY / 2))
            mIndicator.translationY = scrollY.toFloat()

            progress = scrollY / mOffsetBound.toFloat()
        }

        useClipCanvas = false

        // Past the bound, the top line fades in over a distance equal to the title's top. With the
        // title top at 120, bound 600 and scrollY 660, alpha is 60/120 = 0.5. Clipping starts once
        // this reaches 1.
        if (progress == 1f) {
            val line_top_visible_point = mTextTitle.top
            val lineTopCalcScrollY = (scrollY - mOffsetBound).toFloat()

            val progressLineTop = lineTopCalcScrollY / line_top_visible_point
            if (progressLineTop >= 1f) useClipCanvas = true
            mLineTop.alpha = progressLineTop
        } else {
            mLineTop.alpha = 0f
        }

        // Maps progress 0.25..1 onto 0..1 (4/3 is the inverse of 0.75). For example, with bound
        // 600 and scrollY 300, progress is 0.5 and the curve input is 0.333.
        if (progress > 0.25f) {
            imageThumbnail.alpha = 1 - interpolator.getInterpolation((progress - 0.25f) * 1.3333334f)
        } else {
            imageThumbnail.alpha = 1f
        }

        mIndicator.alpha = 1 - progress

        var progressTextAlpha = 0.0f
        // Falls from 1 at progress 0 to 0 at 0.75. Progress 0.5 gives 0.333.
        progressTextAlpha = if (progress < 0.75f) {
            1 - progress * 4 / 3
        } else {
            0.0f
        }

        // An invisible progress text keeps its alpha, so it is not made faintly visible before
        // showProgressText reveals it.
        if (mProgressText.visibility == View.VISIBLE) {
            mProgressText.alpha = progressTextAlpha
        }

        // The background fades by the separate scrollOffset argument, not by progress.
        if (mImageBackground != null) {
            mImageBackground!!.alpha = 1.0f - scrollOffset
        }

        offsetTop = scrollY - imageThumbnail.translationY.toInt()

        // Redraws so that onDraw applies or drops the clip computed above.
        invalidate()
    }

    fun setTagClickListener(onItemClickListener: RectTextListView.OnItemClickListener) {
        mTextTags.setOnItemClickListener(onItemClickListener)
    }


    /**
     * Set by setImageBackground and faded in updateScrollY.
     */
    private var mImageBackground: View? = null

    /**
     * Switches the sub-info texts and tags to the white-alpha colour resources and swaps the
     * rating, viewer and like icons for the small brand variants, setting bounds as
     * noticeDataSetting does.
     */
    fun setImageBackground(imageBackground: View) {
        this.mImageBackground = imageBackground

        if (imageBackground != null) {
            val textColor = ResourcesCompat.getColor(resources, R.color.white_alpha_85, null)
            mTextArtist.setTextColor(textColor)
            mTextRating.setTextColor(textColor)
            mTextViewer.setTextColor(textColor)
            mTextLike.setTextColor(textColor)
            mTextTags.setTextColor(textColor)
            mTextTags.setTextBackgroundColor(ResourcesCompat.getColor(resources, R.color.white_alpha_20, null))

            var icon = ResourcesCompat.getDrawable(resources, R.drawable.brand_ico_star_small, null)
            if (icon != null) {
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            }
            mTextRating.setCompoundDrawables(icon, null, null, null)

            icon = ResourcesCompat.getDrawable(resources, R.drawable.brand_icon_eye_small, null)
            if (icon != null) {
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            }
            mTextViewer.setCompoundDrawables(icon, null, null, null)

            icon = ResourcesCompat.getDrawable(resources, R.drawable.brand_icon_recommand_small, null)
            if (icon != null) {
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            }
            mTextLike.setCompoundDrawables(icon, null, null, null)
        }
    }

    /**
     * True when isReloadHeaderData is set, when the thumbnail alpha is below 0.05, or when it is
     * not VISIBLE.
     */
    fun isNotShowPreviewTarget(): Boolean {
        if (isReloadHeaderData) return true

        return if (imageThumbnail.alpha < 0.05f || imageThumbnail.visibility != View.VISIBLE) true else false
    }

    fun previewTargetGone() {
        imageThumbnail.visibility = View.GONE
    }

    fun isProgressTextVisible(): Boolean {
        return mProgressText.visibility == View.VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The clip top is the container height minus the pager height, plus the status bar height,
        // minus the top line's height, shifted by mScrollY. Anything drawn above it is cut off.
        // For example, 900 - 600 + 60 - 2 + 700 gives 1058.
        if (useClipCanvas) {
            val mThumbnailContainer = mThumbnailContainer.measuredHeight
            val mBgViewPager = mBgViewPager.measuredHeight

            val drawTopLocation = mThumbnailContainer - mBgViewPager + StatusBarManager.getInstance().getStatusBarHeight() - mLineTop.measuredHeight

            canvas.clipRect(0, drawTopLocation + mScrollY, measuredWidth, measuredHeight)
        }
    }

    /**
     * Opens the link with ACTION_VIEW only for quotation, event and video content, and ignores
     * empty links and other types. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from
     * the application context. If no app can handle the link, the exception is swallowed.
     */
    private val onContentClickListener = object : EntryHomeContentPagerAdapter.OnContentClickListener {
        override fun onClick(contentType: String, link: String) {
            if (TextUtils.isEmpty(link)) return

            when (contentType) {
                "quotation",
                "event",
                "video" -> {
                    try {
                        val uri = Uri.parse(link)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        AppContextHolder.getContext().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }

                }
                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * Tag for the DEBUG-gated Log.e calls.
         */
        const val TAG = "EntryHeaderRelativeL"
    }

}
