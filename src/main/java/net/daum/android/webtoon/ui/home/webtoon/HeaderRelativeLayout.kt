/*
 * A scroll-driven header for the home webtoon screen that shows a thumbnail, a background pager of
 * content pages with a tab indicator, and the title, artist, rating, tags, notice and progress
 * text. onFinishInflate binds every child view into lateinit fields, so it must run before any
 * other method. Data arrives through showHeaderDataForStart or reloadHeaderData, which both go
 * through headerDataSetting. The set*ProgressInfo methods only fill in the progress text and raise
 * pendingShowProgressText, and showProgressText later reveals it. The parent feeds updateScrollY,
 * which moves and fades the children and, once the header is fully scrolled past, turns on
 * clipping so onDraw hides the area above startTop + mScrollY and onInterceptTouchEvent takes
 * touches there.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import java.util.Locale

import kotlin.jvm.JvmOverloads

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.RectTextListView
import net.daum.android.webtoon.customview.widget.ProgressTextView
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData.HomeGidamooInfo
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData.HomeInfo
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData.HomeNotice
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData.TicketInfo
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.NumberUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.ScrollableContentDialogFragment
import net.daum.android.webtoon.ui.common.dialog.TextListDialogFragment
import net.daum.android.webtoon.ui.home.webtoon.adapter.HomeContentPagerAdapter

class HeaderRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Gates the Log.e tracing in the page listener, the data loaders, getPreviewImageTransY and
     * updateScrollY.
     */
    private var DEBUG = false

    /**
     * Created in onFinishInflate. It supplies the page count and the per-page indicator colors,
     * and it receives scroll translations and ripple starts from this view.
     */
    private lateinit var mBgViewPagerAdapter: HomeContentPagerAdapter

    /**
     * Fades in only after the pager has scrolled fully away, and its height is subtracted when
     * startTop is computed.
     */
    private lateinit var mLineTop: View
    lateinit var imageThumbnail: ImageView
    lateinit var mBgViewPager: ViewPager
    lateinit var mIndicator: SmartTabLayout
    lateinit var mTextTitle: TextView
    lateinit var mTextArtist: TextView
    lateinit var mSubInfoContainer: View
    lateinit var mTextRating: TextView
    lateinit var mTextViewer: TextView
    lateinit var mTextLike: TextView
    lateinit var mTextTags: RectTextListView

    /**
     * Optional view supplied through setImageBackground; updateScrollY sets its alpha to 1 -
     * scrollOffset.
     */
    private var mImageBackground: View? = null
    /**
     * Starts GONE and is filled by one of the three set*ProgressInfo methods, then revealed by
     * showProgressText.
     */
    lateinit var mProgressText: ProgressTextView

    lateinit var mNoticeContainer: View
    lateinit var mTextNotice: TextView
    lateinit var mThumbnailContainer: View

    /**
     * With factor 1.0 this interpolator returns t squared, so faded-in text stays faint until late
     * in its slide (0.5 gives alpha 0.25).
     */
    private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1.0f)
    /**
     * Curves the thumbnail fade in updateScrollY; a factor of 1.2 gives 1 - (1 - t)^2.4. Being
     * internal, code in the same module can swap it.
     */
    internal var interpolator: Interpolator = DecelerateInterpolator(1.2f)

    /**
     * Top edge, before adding the current scroll, of the region that stays drawn and touchable
     * once clipping is on; set in onSizeChanged.
     */
    private var startTop: Int = 0
    /**
     * Recomputed by every updateScrollY call as scrollY minus the thumbnail's translation, i.e.
     * scrollY - 0.7·min(scrollY, pager height). With a 600 px pager: scrollY 300 gives 300 - 210 =
     * 90, and scrollY 800 gives 800 - 420 = 380.
     */
    var offsetTop: Int = 0
        private set

    /**
     * Reset to false on each updateScrollY call and set true only when the top line's alpha
     * reaches 1.
     */
    private var useClipCanvas: Boolean = false
    private var isShowHeaderData = false
    /**
     * Set by reloadHeaderData and not cleared anywhere in this class, so after a reload
     * isNotShowPreviewTarget returns true.
     */
    private var isReloadHeaderData = false
    /**
     * Raised by each set*ProgressInfo method and cleared by showProgressText, so the slide-in runs
     * once per new progress setting.
     */
    private var pendingShowProgressText: Boolean = false
    /**
     * True when loadCenterImage got an empty URL; headerDataSetting then loads
     * homeInfo.thumbnailImage instead.
     */
    private var isThumbnailImageNotLoad: Boolean = false

    init {
        // ViewGroups skip onDraw by default. Enabling it lets the clipRect in onDraw run before
        // the children are drawn, so the clip applies to them.
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        startTop = mThumbnailContainer.measuredHeight - mBgViewPager.measuredHeight +
                StatusBarManager.getInstance().getStatusBarHeight()  -  mLineTop.measuredHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Until updateScrollY enables clipping, the header draws whole.
        if (!useClipCanvas) {
            return
        }
        // The clip's top follows the scroll. With startTop 370 and mScrollY 1200, nothing above y
        // = 1570 is drawn, in this view or its children.
        canvas.clipRect(0, startTop + mScrollY, measuredWidth, measuredHeight)

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!useClipCanvas) {
            return false
        }
        // Intercepting a DOWN above the visible top routes the whole gesture to this layout
        // instead of the clipped-away children, so they cannot be tapped while hidden.
        if (ev.action == MotionEvent.ACTION_DOWN && ev.y < startTop + mScrollY) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mLineTop = findViewById<View>(R.id.id_line_top)
        mThumbnailContainer = findViewById<FrameLayout>(R.id.id_thumbnail_container)
        imageThumbnail = findViewById<ImageView>(R.id.id_img_home_thumbnail)
        mBgViewPager = findViewById<ViewPager>(R.id.id_bg_view_pager)
        mIndicator = findViewById<SmartTabLayout>(R.id.id_indicator)
        mTextTitle = findViewById<TextView>(R.id.id_text_title)
        mTextArtist = findViewById<TextView>(R.id.id_text_artist)
        mSubInfoContainer = findViewById<View>(R.id.id_sub_info_container)
        mTextRating = findViewById<TextView>(R.id.id_text_rating)
        mTextViewer = findViewById<TextView>(R.id.id_text_viewer)
        mTextLike = findViewById<TextView>(R.id.id_text_like)
        // The tag list gets the regular Noto Sans CJK KR font from resources.
        mTextTags = findViewById<RectTextListView>(R.id.id_text_tags).apply { setTextTypeface(ResourcesCompat.getFont(context, R.font.noto_sans_cjk_kr_regular)) }
        mProgressText = findViewById<ProgressTextView>(R.id.id_progress_text)
        mNoticeContainer = findViewById<View>(R.id.id_notice_container)
        mTextNotice = findViewById<TextView>(R.id.id_text_notice)

        // In the layout editor preview these steps are skipped, so every child stays visible
        // there.
        if (!isInEditMode) {
            // These views start transparent and are revealed later by startRipple or
            // reloadHeaderData (pager), the two animate* methods (texts and tags) and
            // updateScrollY (top line).
            mBgViewPager.alpha = 0f
            mTextTitle.alpha = 0f
            mTextArtist.alpha = 0f
            mSubInfoContainer.alpha = 0f
            mTextTags.alpha = 0f
            mLineTop.alpha = 0f


            mProgressText.visibility = View.GONE
            // INVISIBLE keeps the notice's space reserved until noticeDataSetting shows it or
            // removes it with GONE.
            mNoticeContainer.visibility = View.INVISIBLE
        }

        mBgViewPagerAdapter = HomeContentPagerAdapter()
        // onContentClickListener is a property initialized during construction, so it is already
        // set when inflation calls onFinishInflate.
        mBgViewPagerAdapter.setOnContentClickListener(onContentClickListener)
        mBgViewPager.adapter = mBgViewPagerAdapter
        // During a swipe this listener blends the indicator color and fades the thumbnail, which
        // belongs to the first page only.
        mBgViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                changeIndicatorColor(position, positionOffset)
                if (DEBUG) {
                    Log.e(TAG, "onPageScrolled : $positionOffset")
                }
                // On any page after the first, the thumbnail is hidden outright.
                if(position  != 0) {
                    imageThumbnail.alpha = 0f
                    imageThumbnail.visibility = View.INVISIBLE
                    return
                }

                // The thumbnail fades over the first quarter of a swipe away from page 0: offset
                // 0.1 gives alpha 0.6, and 0.25 or more hides it. At offset 0 the alpha returns to
                // 1 but the visibility is left as it was.
                if (positionOffset < 0.25f) {
                    if (positionOffset > 0) {
                        imageThumbnail.visibility = View.VISIBLE
                    }
                    imageThumbnail.alpha = (1f - positionOffset * 4)
                } else {
                    imageThumbnail.alpha = 0f
                    imageThumbnail.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * Blends the indicator color linearly, per RGB channel, from the current page's color to the
     * next page's color, with alpha fixed at 255.
     */
    private fun changeIndicatorColor(position: Int, positionOffset: Float) {
        // The last page has no following page to blend toward.
        if (position == mBgViewPagerAdapter.count - 1) {
            return
        }
        val startColor = mBgViewPagerAdapter.getIndicatorColor(position)
        val endColor = mBgViewPagerAdapter.getIndicatorColor(position + 1)
        // Equal colors leave the indicator with the color it already has.
        if (startColor == endColor) {
            return
        }
        // Example for one channel: start 200, end 100, offset 0.3 gives 200 + (-100)·0.3 = 170.
        val r = Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * positionOffset
        val g = Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * positionOffset
        val b = Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * positionOffset
        mIndicator.setIndicatorColor(Color.argb(255, r.toInt(), g.toInt(), b.toInt()))
    }

    /**
     * Only the title color changes; the other texts keep their colors.
     */
    fun changeDarkTheme() {
        mTextTitle.setTextColor(Color.WHITE)
    }

    /**
     * A null notice removes the bar with GONE. A non-null notice fades the bar in from alpha 0 on
     * every call.
     */
    fun noticeDataSetting(notice: HomeNotice?) {
        if (notice != null) {
            mNoticeContainer.visibility = View.VISIBLE
            mNoticeContainer.alpha = 0f
            mNoticeContainer.animate().alpha(1f).start()
            mTextNotice.text = notice.title
            // Gidamoo notices keep whatever left drawable the text view already has; other notices
            // pick an icon by theme.
            if(!notice.isGidamoo) {

                val drawable: Drawable?
                if(notice.isDarkTheme) {
                    drawable = ResourcesCompat.getDrawable(mTextNotice.resources, R.drawable.ico_notice_brand_webtoon, null)
                } else {
                    drawable = ResourcesCompat.getDrawable(mTextNotice.resources, R.drawable.ico_notice_author, null)
                }
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is applied first.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

                mTextNotice.setCompoundDrawables(drawable, null, null, null)
            }

            mNoticeContainer.setOnClickListener {

                // The created date is parsed with the dash pattern and shown with dots. The cast
                // below requires the host context to be a FragmentActivity.
                val dialogFragment = ScrollableContentDialogFragment.newInstance(
                    notice.title, DateUtils.printForPattern("yyyy.MM.dd", DateUtils.getMillSecForPattern("yyyy-MM-dd", notice.dateCreated)),
                    notice.content, false, null
                )
                dialogFragment.show((context as FragmentActivity).supportFragmentManager, null)
            }
        } else {
            mNoticeContainer.visibility = View.GONE
        }
    }

    /**
     * Shared by showHeaderDataForStart and reloadHeaderData; a null homeInfo changes nothing.
     */
    private fun headerDataSetting(homeInfo: HomeInfo?) {
        if (homeInfo != null) {
            // Falls back to the header's own thumbnail when loadCenterImage had no URL to load.
            if (isThumbnailImageNotLoad) {
                if (DEBUG) {
                    Log.e(TAG, "headerDataSetting : image load")
                }
                GlideManager.getInstance().loadImageIntoImageView(homeInfo.thumbnailImage, imageThumbnail, dontTransition = true)
            }

            mBgViewPagerAdapter.setHomeContents(homeInfo)
            // The pager must see the new page count before the indicator check below reads it.
            mBgViewPagerAdapter.notifyDataSetChanged()

            // With one page or none the indicator is hidden. Otherwise it is bound to the pager
            // and colored for page 0 to match the first blend in changeIndicatorColor.
            if(mBgViewPagerAdapter.count <= 1) {
                mIndicator.visibility = View.GONE
            } else {
                mIndicator.setViewPager(mBgViewPager)
                mIndicator.setIndicatorColor(mBgViewPagerAdapter.getIndicatorColor(0))
            }

            mTextTitle.text = homeInfo.title
            mTextArtist.text = homeInfo.artistNames


            // The score is shown with one decimal, for example 9.87 is shown as "9.9".
            mTextRating.text = String.format(Locale.KOREAN, "%.1f", homeInfo.score)
            val viewCount = homeInfo.viewCount
            // A null view count clears the text instead of showing a number.
            mTextViewer.text = if (viewCount != null) NumberUtils.getTextNum(viewCount.toLong()) else null
            mTextLike.text = NumberUtils.getTextNum(homeInfo.recommendCount)

            mTextTags.setTextList(homeInfo.tags)
        }
    }

    /**
     * Ticket-based progress: a full bar, the ticket count on the right, and a label and color
     * chosen by whether the series is finished. A null ticketInfo changes nothing.
     */
    fun setNormalProgressInfo(ticketInfo: TicketInfo?) {
        if (ticketInfo != null) {
            mProgressText.setProgressOffset(1f)

            val rightText = String.format(Locale.KOREA, "이용권 %d장", ticketInfo.ticketCount)
            mProgressText.setRightText(rightText)


            if (ticketInfo.isFinish) {
                mProgressText.setText("완결 작품")
                mProgressText.setProgressColor(R.color.shape_circle_color)
            } else {
                mProgressText.setText("연재 작품")
                mProgressText.setProgressColor(R.color.red)
            }

            // INVISIBLE rather than GONE keeps the view laid out, so showProgressText can read a
            // measured height for its slide-in offset.
            mProgressText.setVisibility(View.INVISIBLE)
            mProgressText.setOnClickListener {

                // Without an end date the tap does nothing.
                val endDateStr = ticketInfo.endDate
                if(endDateStr != null) {
                    val period = ticketInfo.period
                    val list = ArrayList<String>()
                    list.add(mProgressText.resources.getString(R.string.webtoon_home_ticket_info1))
                    list.add(mProgressText.resources.getString(R.string.webtoon_home_ticket_info2))
                    // The last three characters of the end date are dropped before it is
                    // formatted; a 19-character string becomes its first 16.
                    list.add(mProgressText.resources.getString(R.string.webtoon_home_ticket_info3, endDateStr.substring(0, endDateStr.length - 3)))
                    list.add(mProgressText.resources.getString(R.string.webtoon_home_ticket_info4, period))

                    val dialogFragment = TextListDialogFragment.newInstance(
                        "이용권 안내", list
                    )
                    dialogFragment.show((mProgressText.context as FragmentActivity).supportFragmentManager, null)
                }
            }
            pendingShowProgressText = true
        }
    }

    /**
     * Gidamoo progress has four states, checked in order: a ticket is available, the series has
     * ended, the next free use is pending, or none of these. A null gidamooInfo changes nothing.
     */
    fun setGidamooProgressInfo(gidamooInfo: HomeGidamooInfo?) {
        if(gidamooInfo != null) {
            if(gidamooInfo.availableTicket) {
                mProgressText.setProgressOffset(1f)
                val rightText = String.format(Locale.KOREA, "이용권 %d장", gidamooInfo.ticketCount)
                mProgressText.setRightText(rightText)
                mProgressText.setText(gidamooInfo.getFormattedInterval())
            } else if (gidamooInfo.gidamooIsEnded) {
                // An ended series shows an empty bar with no right-hand text.
                mProgressText.setProgressOffset(0f)
                mProgressText.setRightText("")
                mProgressText.setText(mProgressText.context.getString(R.string.webtoon_home_gidamu_end))
            } else if (gidamooInfo.gidamooIsNextAvailable) {
                val nowLeft = gidamooInfo.gidamooRemainMinutes
                val total = gidamooInfo.gidamooInterval
                // Both values must be non-null here, since !! throws otherwise. Remaining minutes
                // and the interval in hours are both converted to milliseconds. Example: 90
                // minutes left of a 24-hour interval gives 5,400,000 / 86,400,000 = 0.0625, so the
                // bar is 0.9375 full.
                val progressOffset : Float =  1f - (nowLeft!! * 60 * 1000).toFloat() / (total!! * 60 * 60 * 1000)
                mProgressText.setProgressOffset(progressOffset)
                mProgressText.setRightText(DateUtils.getLeftTimeGidamooStrFromMinutes(gidamooInfo.gidamooRemainMinutes.toLong()))
                mProgressText.setText(gidamooInfo.getFormattedInterval())

            } else {
                // Neither available nor pending: an empty bar with the charge-end message on the
                // right.
                val progressOffset = 0f
                mProgressText.setProgressOffset(progressOffset)
                mProgressText.setRightText(mProgressText.context.getString(R.string.webtoon_home_gidamu_charge_end))
                mProgressText.setText(gidamooInfo.getFormattedInterval())
            }

            mProgressText.setVisibility(View.INVISIBLE)
            // Set after the branches, so the gidamoo color applies in all four states.
            mProgressText.setProgressColor(R.color.gidamoo)
            pendingShowProgressText = true


            // An ended series gets no new click listener here.
            if (!gidamooInfo.gidamooIsEnded){
                mProgressText.setOnClickListener {
                    // Splits the interval in hours into days and hours: 30 gives "1일 6시간", 48
                    // gives "2일", 5 gives "5시간". An interval of zero leaves both parts empty.
                    val intervalDay = gidamooInfo.gidamooInterval!! / 24 // 24시간 = 1일
                    val intervalHour = gidamooInfo.gidamooInterval!! % 24
                    val sb = StringBuilder()
                    if (intervalDay > 0) {
                        sb.append(intervalDay)
                        sb.append("일")
                        if (intervalHour > 0) {
                            sb.append(" ")
                        }
                    }
                    if (intervalHour > 0) {
                        sb.append(intervalHour)
                        sb.append("시간")
                    }
                    val spInterval = sb.toString();
                    // spInterval is captured before the suffix is appended, so it holds only the
                    // interval text used in info5 and its highlight.
                    val spTitle = sb.append("마다 1회 무료").toString()

                    val list = ArrayList<SpannableStringBuilder>()
                    val spInfo1 =SpannableStringBuilder(resources.getString(R.string.webtoon_home_gidamu_info1))
                    val spInfo2 = SpannableStringBuilder(resources.getString(R.string.webtoon_home_gidamu_info2))
                    val spInfo3 = SpannableStringBuilder(resources.getString(R.string.webtoon_home_gidamu_info3, gidamooInfo.gidamooExcludeEpisodes))
                    val spInfo4 = SpannableStringBuilder(resources.getString(R.string.webtoon_home_gidamu_info4, gidamooInfo.gidamooPeriod))
                    val spInfo5 = SpannableStringBuilder(resources.getString(R.string.webtoon_home_gidamu_info5, spInterval))
                    val spInfo6 = SpannableStringBuilder(resources.getString(R.string.webtoon_home_gidamu_info6))

                    // Each highlight colors the first occurrence of the formatted value in the
                    // resource text, so that text must contain the value exactly as formatted
                    // here.
                    val key3 = String.format(Locale.KOREA, "%d회차", gidamooInfo.gidamooExcludeEpisodes)
                    var start = spInfo3.indexOf(key3)
                    spInfo3.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.red, null)), start, start + key3.length, SPAN_EXCLUSIVE_EXCLUSIVE)

                    val key4 = String.format(Locale.KOREA, "%d일", gidamooInfo.gidamooPeriod)
                    start = spInfo4.indexOf(key4)
                    spInfo4.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.red, null)), start, start + key4.length, SPAN_EXCLUSIVE_EXCLUSIVE)

                    val key5 = spInterval
                    start = spInfo5.indexOf(key5)
                    spInfo5.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.red, null)), start, start + key5.length, SPAN_EXCLUSIVE_EXCLUSIVE)


                    list.add(spInfo1)
                    list.add(spInfo2)
                    list.add(spInfo3)
                    list.add(spInfo4)
                    list.add(spInfo5)
                    list.add(spInfo6)
                    val dialogFragment = TextListDialogFragment.newInstanceByBuilder(
                        spTitle, list
                    )

                    dialogFragment.show((context as FragmentActivity).supportFragmentManager, null)
                }
            }

        }
    }

    /**
     * Re-serialization progress: an icon on the left, a transparent progress color, and the free
     * weekdays on the right; the bar is set to full.
     */
    fun setRemasterProgressInfo(weekDaysKorean: String?) {
        mProgressText.visibility = View.INVISIBLE
        mProgressText.setLeftDrawable(R.drawable.ico_re_series)
        mProgressText.setProgressColor(R.color.alpha_0)
        mProgressText.setText("재연재")
        mProgressText.setRightText("매주 ${weekDaysKorean}요일 무료")
        mProgressText.setProgressOffset(1f)

        pendingShowProgressText = true
    }

    /**
     * Does nothing unless a set*ProgressInfo call is pending. The flag is cleared first, so
     * repeated calls animate only once.
     */
    fun showProgressText() {
        if (!pendingShowProgressText) {
            return
        }
        pendingShowProgressText = false

        mProgressText.prepareAnimateProgress()

        mProgressText.visibility = View.VISIBLE
        // The view starts one full height below its place, slides up, and only after the slide
        // ends is the bar fill animated.
        mProgressText.translationY = mProgressText.measuredHeight.toFloat()
        mProgressText.animate().translationY(0f).setListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mProgressText.animateProgress()
            }
        }).start()
    }

    /**
     * Makes the pager visible and starts the adapter's ripple on its pages.
     */
    fun startRipple() {
        mBgViewPager.alpha = 1f
        mBgViewPagerAdapter.startRipple()
    }

    /**
     * Sets the texts, then over 400 ms fades them in along the squared curve while sliding them
     * up, the artist from further down. At driver value 0.5: alpha 0.25, title 40 px, artist 55
     * px. The caller's listener, if any, is told when the animation ends.
     */
    fun animateTitleAndArtist(
        webtoonTitle: String?, webtoonArtist: String?, animatorListener: AnimatorListenerAdapter?
    ) {
        mTextTitle.text = webtoonTitle
        mTextArtist.text = webtoonArtist

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            mTextTitle.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(alpha)
            mTextArtist.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(alpha)
            mTextTitle.translationY = 80 * (1 - alpha)
            mTextArtist.translationY = 110 * (1 - alpha)
        }
        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener)
        }
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = 400
        valueAnimator.start()
    }

    /**
     * The same 400 ms reveal for the sub-info row and tags, starting 150 px and 200 px below their
     * places.
     */
    fun animateSubInfoAndTags(animatorListener: AnimatorListenerAdapter?) {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            mSubInfoContainer.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(alpha)
            mTextTags.alpha = ACCELERATE_INTERPOLATOR.getInterpolation(alpha)
            mSubInfoContainer.translationY = 150 * (1 - alpha)
            mTextTags.translationY = 200 * (1 - alpha)
        }
        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener)
        }
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = 400
        valueAnimator.start()
    }

    fun loadCenterImage(webtoonImageUrl: String?) {
        // A null or empty URL defers the thumbnail load to headerDataSetting.
        if (TextUtils.isEmpty(webtoonImageUrl)) {
            isThumbnailImageNotLoad = true
        } else {
            isThumbnailImageNotLoad = false
            GlideManager.getInstance().loadImageIntoImageView(webtoonImageUrl, imageThumbnail, dontTransition = true)
        }

    }

    fun getPreviewImageTransY() : Float {
        if (DEBUG) {
            Log.e(TAG, "getPreviewImageTransY")
        }
        // Returns 30% of the last scrollY passed to updateScrollY; for example 500 gives 150.
        return mScrollY * 0.3f
    }

    /**
     * Last scroll offset from updateScrollY, read by onDraw, onInterceptTouchEvent and
     * getPreviewImageTransY.
     */
    private var mScrollY: Int = 0
    fun updateScrollY(scrollY: Int, scrollOffset: Float) {
        if (DEBUG) {
            Log.e(TAG, "scrollY : " + scrollY + ", scrollOffset : " + scrollOffset + ", mOffsetTop : " + offsetTop + ", top : " + this.top)
        }
        mScrollY = scrollY

        val backgroundHeight = mBgViewPager.measuredHeight

        // First holds a pixel translation capped at the pager height, then is reused as the scroll
        // fraction from 0 to 1.
        var transY0to1: Float
        // Past the pager height, the thumbnail container moves with the extra scroll while the
        // pager, thumbnail and indicator stay pinned at their full translation.
        if (scrollY >= backgroundHeight) {
            mThumbnailContainer.translationY = (scrollY - backgroundHeight).toFloat()
            transY0to1 = backgroundHeight.toFloat()
            imageThumbnail.translationY  = transY0to1 * 0.7f
            mBgViewPager.translationY = transY0to1
            // Pages are shifted back by half the scroll (integer division), so their content moves
            // at a different rate than the pager.
            mBgViewPagerAdapter.setPageTranslationY(-backgroundHeight / 2)
            mIndicator.translationY = transY0to1
            transY0to1 = 1f
        } else {
            mThumbnailContainer.translationY = 0f
            transY0to1 = scrollY.toFloat()
            imageThumbnail.translationY = transY0to1 * 0.7f
            mBgViewPager.translationY = transY0to1
            mBgViewPagerAdapter.setPageTranslationY(-scrollY / 2)
            mIndicator.translationY = transY0to1
            // Example: scrollY 300 over a 600 px pager gives 0.5.
            transY0to1 = transY0to1 / backgroundHeight
        }

        useClipCanvas = false
        // Once fully scrolled, the top line fades in over a further distance equal to the title's
        // top. With pager 600 and title top 200, scrollY 700 gives alpha 0.5, and scrollY 800 or
        // more turns clipping on.
        if (transY0to1 == 1f) {
            val lastAlpha = (scrollY - backgroundHeight) / mTextTitle.top.toFloat()
            if (lastAlpha >= 1f) {
                useClipCanvas = true
            }
            mLineTop.alpha = lastAlpha
        } else {
            mLineTop.alpha = 0f
        }

        var scrollAlpha: Float = transY0to1
        // The thumbnail fades after the first quarter of the scroll. Fraction 0.625 maps to 0.5,
        // the interpolator gives about 0.81, and the thumbnail's alpha is about 0.19.
        if (transY0to1 > 0.25) {
            scrollAlpha = (transY0to1 - 0.25f) * (4.0f / 3.0f)
            imageThumbnail.alpha = 1f - interpolator.getInterpolation(scrollAlpha)
        } else {
            imageThumbnail.alpha = 1f
        }

        // The indicator fades linearly and is fully transparent at fraction 1.
        mIndicator.alpha = 1f - transY0to1

        var infoAlpha = transY0to1
        // Info fades over the first three quarters of the scroll: fraction 0.3 gives 1 - 0.4 =
        // 0.6, and 0.75 or more gives 0.
        if (infoAlpha < 0.75f) {
            infoAlpha = 1f - infoAlpha * 4.0f / 3.0f
        } else {
            infoAlpha = 0f
        }

        // Only a visible progress text gets this alpha; hidden or pending text keeps its alpha
        // until it is shown.
        if (mProgressText.getVisibility() == View.VISIBLE) {
            mProgressText.setAlpha(infoAlpha)
        }

        // This fade follows the caller's scrollOffset, not scrollY.
        if (mImageBackground != null) {
            mImageBackground!!.alpha = 1f - scrollOffset
        }

        offsetTop = scrollY - imageThumbnail.translationY.toInt()
        // Redraws so onDraw applies the clip at the new mScrollY.
        invalidate()
    }

    fun setTagClickListener(onItemClickListener: RectTextListView.OnItemClickListener) {
        mTextTags.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Styles the header for an image background: translucent white texts, a faint tag background,
     * and brand variants of the rating, view and like icons.
     */
    fun setImageBackground(imageBackground: View) {
        mImageBackground = imageBackground
        if (imageBackground != null) {
            val transLucentWhite = ResourcesCompat.getColor(resources, R.color.white_alpha_85, null)
            mTextArtist.setTextColor(transLucentWhite)
            mTextRating.setTextColor(transLucentWhite)
            mTextViewer.setTextColor(transLucentWhite)
            mTextLike.setTextColor(transLucentWhite)
            mTextTags.setTextColor(transLucentWhite)
            mTextTags.setTextBackgroundColor(ResourcesCompat.getColor(resources, R.color.white_alpha_15, null))

            var drawable = ResourcesCompat.getDrawable(resources, R.drawable.brand_ico_star_small, null)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
            mTextRating.setCompoundDrawables(drawable, null, null, null)

            drawable = ResourcesCompat.getDrawable(resources, R.drawable.brand_icon_eye_small, null)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
            mTextViewer.setCompoundDrawables(drawable, null, null, null)

            drawable = ResourcesCompat.getDrawable(resources, R.drawable.brand_icon_recommand_small, null)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
            mTextLike.setCompoundDrawables(drawable, null, null, null)

            // Notice 데이터 color 변경
            mTextNotice.setTextColor(resources.getColorFromId(R.color.white_alpha_85))
            // The notice divider is optional in the layout, so it is recolored only if found.
            val vLine = findViewById<View>(R.id.id_line_notice)
            if(vLine != null) {
                vLine.setBackgroundColor(resources.getColorFromId(R.color.white_alpha_25))
            }

        }
    }

    /**
     * True after any reload, or when the thumbnail is nearly transparent (alpha below 0.05) or not
     * VISIBLE.
     */
    fun isNotShowPreviewTarget() : Boolean {
        return  isReloadHeaderData || imageThumbnail.alpha < 0.05f || imageThumbnail.visibility != View.VISIBLE
    }

    fun previewTargetGone() {
        // The page listener sets it VISIBLE again if the user swipes slightly away from page 0.
        imageThumbnail.visibility = View.GONE
    }

    fun isProgressTextVisible() : Boolean {
        return mProgressText.visibility == View.VISIBLE
    }

    fun showHeaderDataForStart(homeInfo: HomeInfo?) {
        // A null homeInfo is ignored and the flag stays unset.
        if(homeInfo == null) return

        isShowHeaderData = true
        headerDataSetting(homeInfo)

    }

    /**
     * Reload skips the entrance animations: the sub info, tags and pager are made visible at once.
     * The thumbnail is loaded with Glide's default transition, unlike the dontTransition loads
     * elsewhere.
     */
    fun reloadHeaderData(homeInfo: HomeInfo?) {
        if (homeInfo != null) {
            isReloadHeaderData = true
            mSubInfoContainer.alpha = 1f
            mTextTags.alpha = 1f

            if (DEBUG) {
                Log.e(TAG, "reloadHeaderData : image load")
            }
            GlideManager.getInstance().loadImageIntoImageView(homeInfo.thumbnailImage, imageThumbnail)
            headerDataSetting(homeInfo)
            mBgViewPager.alpha = 1f
            mBgViewPagerAdapter.startRipple()
        }
    }

    /**
     * Opens the link of quotation, event and video pages with ACTION_VIEW; other content types and
     * empty links are ignored.
     */
    private val onContentClickListener = object : HomeContentPagerAdapter.OnContentClickListener {
        override fun onClick(contentType: String, link: String) {
            if (link == null || link.isEmpty()) return
            when (contentType) {
                "quotation", "event", "video" -> {
                    try {
                        val url = Uri.parse(link)
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        // Needed because the activity is started from the application context
                        // instead of an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        AppContextHolder.getContext().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        return
                    }

                }
            }
        }
    }

    companion object {
        /**
         * Tag for the Log.e tracing gated by DEBUG.
         */
        const val TAG = "HeaderRelativeLayout"
    }
}
