/*
 * A RelativeLayout header that shows a swipeable background pager, an artist avatar, a title,
 * stats, tags and an optional notice, and animates and shifts them as the content scrolls.
 * onFinishInflate hides most pieces and creates the pager adapter. artistInfoSetting and
 * headerDataSetting then fill in the data, and imageAnimate, headerTextAnimate and noticeAnimate
 * reveal the hidden parts, each reporting back through the caller's listener. The scrolling host
 * calls updateScrollY, which moves the children and sets mScrollY, offsetTop and useClipCanvas.
 * onDraw and onInterceptTouchEvent read that state to hide and block the part scrolled above the
 * clip line.
 */
package net.daum.android.webtoon.ui.home.leaguetoon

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
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.RectTextListView
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.NumberUtils
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.ScrollableContentDialogFragment
import net.daum.android.webtoon.ui.home.leaguetoon.adapter.LeaguetoonHomeContentPagerAdapter

/**
 * Most state here is view state reached through findViewById, so the inflated layout must contain
 * every id used below, with the types these casts expect.
 */
class LeaguetoonHeaderRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "LeaguetoonHeaderRelativeLayout"
        private const val DEBUG = false
    }

    /**
     * Set on the first call to headerTextAnimate so the title reveal runs only once for each view
     * instance.
     */
    private var isShowHeaderData = false
    private lateinit var mBgViewPagerAdapter: LeaguetoonHomeContentPagerAdapter
    private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(1.2f)
    private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1f)
    /**
     * The last scrollY given to updateScrollY; added to startTop, it gives the clip line used by
     * onDraw and onInterceptTouchEvent.
     */
    private var mScrollY = 0
    /**
     * The clip line before any scrolling, computed in onSizeChanged.
     */
    private var startTop = 0
    /**
     * The scroll amount minus the artist container's parallax shift; for example, scrollY 100
     * below the pager height gives 100 - 70 = 30.
     */
    var offsetTop = 0
        private set
    /**
     * Switched on by updateScrollY only when the title has fully scrolled past; while it is false,
     * onDraw sets no clip and no touches are intercepted.
     */
    private var useClipCanvas = false
    /**
     * Set by noticeDataSetting when a notice exists; noticeAnimate checks it to decide whether
     * there is anything to fade in.
     */
    private var hasArtistComment = false
    //PostLoading Data Reservation
    private var isArtistInfoNotLoad = false

    init {
        // ViewGroups skip onDraw by default, and without this call the clipping in onDraw would
        // never run.
        setWillNotDraw(false)
    }

    /**
     * Uses the measured heights of the children, so the result is only right once they have been
     * measured.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val iv = findViewById<FrameLayout>(R.id.id_thumbnail_container)
        val vp = findViewById<ViewPager>(R.id.id_bg_view_pager)
        // The pager's top inside the thumbnail container, shifted down by the status bar height;
        // for example, 600 - 400 + 60 = 260.
        val pagerTop = iv.measuredHeight - vp.measuredHeight + StatusBarManager.getInstance().getStatusBarHeight()
        val tv = findViewById<View>(R.id.id_line_top)
        // The line sits just above the pager, so with a 2 px line the clip starts at 258.
        startTop = pagerTop - tv.measuredHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!useClipCanvas) return
        // Everything above startTop + mScrollY is dropped; for example, with startTop 258 and
        // mScrollY 500, nothing above y 758 is drawn.
        canvas.clipRect(0, startTop + mScrollY, measuredWidth, measuredHeight)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!useClipCanvas) return false
        // A down event above the clip line is claimed here, so children hidden by the clip cannot
        // be tapped; events below it take the normal path.
        if (ev.action == MotionEvent.ACTION_DOWN && ev.y < startTop + mScrollY) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Outside the layout editor, the parts that the intro animations reveal start hidden or
        // fully transparent.
        if (!isInEditMode) {
            findViewById<View>(R.id.id_artist_container).visibility = INVISIBLE
            findViewById<View>(R.id.id_bg_view_pager).alpha = 0f
            findViewById<View>(R.id.id_text_title).alpha = 0f
            findViewById<View>(R.id.id_sub_info_container).alpha = 0f
            findViewById<View>(R.id.id_text_tags).alpha = 0f
            findViewById<View>(R.id.id_line_top).alpha = 0f
            findViewById<View>(R.id.id_notice_container).visibility = INVISIBLE
        }
        (findViewById<View>(R.id.id_text_tags) as RectTextListView)
                .setTextTypeface(ResourcesCompat.getFont(context, R.font.noto_sans_cjk_kr_regular))
        // mBgViewPagerAdapter is lateinit and is created only here, so headerDataSetting,
        // imageAnimate, updateScrollY and the page listener all need inflation to be finished
        // first. onContentClickListener is set up during construction, so it already exists at
        // this point.
        mBgViewPagerAdapter = LeaguetoonHomeContentPagerAdapter()
        mBgViewPagerAdapter.setOnContentClickListener(onContentClickListener)
        (findViewById<View>(R.id.id_bg_view_pager) as ViewPager).adapter = mBgViewPagerAdapter
        (findViewById<View>(R.id.id_bg_view_pager) as ViewPager)
                .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    // Besides blending the indicator color, this lets the artist container show
                    // only on the first page.
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        changeIndicatorColor(position, positionOffset)
                        // On any page after the first, the artist is hidden outright.
                        if (position != 0) {
                            val artistContainer = findViewById<View>(R.id.id_artist_container)
                            artistContainer.visibility = INVISIBLE
                            artistContainer.alpha = 0f
                        } else {
                            // During the first quarter of a swipe away from page 0, the artist
                            // fades out; for example, an offset of 0.1 gives alpha 0.6, and 0.25
                            // or more hides it.
                            if (positionOffset < 0.25f) {
                                // An offset of exactly 0 sets alpha back to 1 but leaves the
                                // visibility unchanged, so the artist stays hidden until its
                                // reveal animation has run.
                                if (positionOffset > 0) {
                                    findViewById<View>(R.id.id_artist_container).visibility = VISIBLE
                                }
                                findViewById<View>(R.id.id_artist_container).alpha = 1f - positionOffset * 4
                            } else {
                                val artistContainer = findViewById<View>(R.id.id_artist_container)
                                artistContainer.visibility = INVISIBLE
                                artistContainer.alpha = 0f
                            }
                        }
                    }
                })
    }

    /**
     * The title and artist text are always set here. The avatar is loaded at half size only when a
     * URL is given.
     */
    fun artistInfoSetting(
            artistImageUrl: String? = null,
            leaguetoonTitle: String?,
            leaguetoonArtist: String?) {

        // With no URL, the flag makes headerDataSetting load the avatar and texts from the home
        // data later.
        if (TextUtils.isEmpty(artistImageUrl)) isArtistInfoNotLoad = true else {
            isArtistInfoNotLoad = false
            GlideManager.getInstance().loadBitmapIntoImageView(artistImageUrl, findViewById(R.id.id_img_artist),
                    sizeMultiplier = 0.5f, placeholder = R.drawable.ico_league_profile)
        }
        (findViewById<View>(R.id.id_text_title) as TextView).text = leaguetoonTitle
        (findViewById<View>(R.id.id_text_artist) as TextView).text = leaguetoonArtist
    }

    /**
     * Fills the notice title and sets up its click handler, or removes the container when there is
     * no notice.
     */
    private fun noticeDataSetting(homeInfo: HomeLeaguetoonViewData.HomeInfo?) {
        val artistComment = homeInfo?.noticeContent
        if (artistComment != null) {
            hasArtistComment = true
            val tv = findViewById<View>(R.id.id_text_notice) as TextView
            tv.text = artistComment.title
            val container = findViewById<View>(R.id.id_notice_container)
            container.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    // The dialog shows dateCreated, read as "yyyy-MM-dd HH:mm:ss" and printed as
                    // "yyyy.MM.dd".
                    val dialog = ScrollableContentDialogFragment.newInstance(
                            artistComment.title,
                            DateUtils.printForPattern("yyyy.MM.dd",
                                    DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", artistComment.dateCreated)),
                            artistComment.content, false, null)
                    // The view's context has to be a FragmentActivity for this cast.
                    dialog.show((context as FragmentActivity).supportFragmentManager, null)
                }
            })
        } else {
            // hasArtistComment stays false in this case, so noticeAnimate reports its end at once.
            findViewById<View>(R.id.id_notice_container).visibility = GONE
        }
    }

    /**
     * A null argument leaves the header untouched. Otherwise this fills the pager, indicator,
     * notice, stats and tags from homeInfo.
     */
    fun headerDataSetting(homeInfo: HomeLeaguetoonViewData.HomeInfo?) {
        if (homeInfo == null) return
        // Only when artistInfoSetting had no avatar URL; the title and artist name set here are
        // overwritten again a few lines below.
        if (isArtistInfoNotLoad) {//if artistInfo not load, set info
            GlideManager.getInstance().loadBitmapIntoImageView(homeInfo.artistImage, findViewById(R.id.id_img_artist),
                    sizeMultiplier = 0.5f, placeholder = R.drawable.ico_league_profile)
            (findViewById<View>(R.id.id_text_title) as TextView).text = homeInfo.title
            (findViewById<View>(R.id.id_text_artist) as TextView).text = homeInfo.artistNames
        }
        noticeDataSetting(homeInfo)
        mBgViewPagerAdapter.setHomeContents(homeInfo)
        mBgViewPagerAdapter.notifyDataSetChanged()
        // With one page or fewer, the indicator is removed. Otherwise it is bound to the pager and
        // starts with page 0's color, which changeIndicatorColor then blends as pages scroll.
        if (mBgViewPagerAdapter.count <= 1) findViewById<View>(R.id.id_indicator).visibility = GONE else {
            (findViewById<View>(R.id.id_indicator) as SmartTabLayout).setViewPager(findViewById<ViewPager>(R.id.id_bg_view_pager))
            (findViewById<View>(R.id.id_indicator) as SmartTabLayout).setIndicatorColor(mBgViewPagerAdapter.getIndicatorColor(0))
        }
        (findViewById<View>(R.id.id_text_title) as TextView).text = homeInfo.title
        (findViewById<View>(R.id.id_text_artist) as TextView).text = homeInfo.artistNames
        (findViewById<View>(R.id.id_text_rating) as TextView).text = String.format(Locale.KOREAN, "%.1f", homeInfo.score)
        (findViewById<View>(R.id.id_text_viewer) as TextView).text = NumberUtils.getTextNum(homeInfo.viewCount?.toLong() ?: 0L).toString()
        (findViewById<View>(R.id.id_text_like) as TextView).text = NumberUtils.getTextNum(homeInfo.recommendCount).toString()
        // Null genres leave any earlier tag list as it was.
        val tags = homeInfo.genres
        if (tags != null) {
            (findViewById<View>(R.id.id_text_tags) as RectTextListView).setTextList(tags)
        }
    }

    /**
     * The title, sub info and tags fade in over 300 ms while rising from 80, 110 and 150 px below
     * their places, so lower rows travel farther.
     */
    fun headerTextAnimate(headerTextAnimate: AnimatorListenerAdapter) {
        if (isShowHeaderData) return
        isShowHeaderData = true
        val titleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        titleAnimator.addUpdateListener { animation ->
            val ratio = animation.animatedValue as Float
            findViewById<View>(R.id.id_text_title).alpha = ACCELERATE_INTERPOLATOR.getInterpolation(ratio)
            findViewById<View>(R.id.id_sub_info_container).alpha = ACCELERATE_INTERPOLATOR.getInterpolation(ratio)
            findViewById<View>(R.id.id_text_tags).alpha = ACCELERATE_INTERPOLATOR.getInterpolation(ratio)
            // The offsets shrink to 0 as ratio reaches 1; for example, at ratio 0.5 the title is
            // 40 px down.
            findViewById<View>(R.id.id_text_title).translationY = 80 * (1 - ratio)
            findViewById<View>(R.id.id_sub_info_container).translationY = 110 * (1 - ratio)
            findViewById<View>(R.id.id_text_tags).translationY = 150 * (1 - ratio)
        }
        titleAnimator.addListener(object : AnimatorListenerAdapter() {
            // The artist container is shown only after the text has settled. The caller's
            // onAnimationEnd is called with a null animator, so that listener must not use its
            // argument.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.id_artist_container).visibility = VISIBLE
                headerTextAnimate.onAnimationEnd(null)
            }
        })
        titleAnimator.interpolator = DecelerateInterpolator()
        titleAnimator.duration = 300
        titleAnimator.start()
    }

    /**
     * The adapter runs a 300 ms ripple. Its start also starts scaleAnimate, and both its start and
     * its end are passed on to the caller's listener.
     */
    fun imageAnimate(headerAnimateListener: AnimatorListenerAdapter) {
        mBgViewPagerAdapter.startRipple(300, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                scaleAnimate()
                headerAnimateListener.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                headerAnimateListener.onAnimationEnd(animation)
            }
        })
    }

    /**
     * Over 200 ms the avatar and artist name fade in, while the avatar stays at half size until
     * ratio reaches 0.5 and then grows with it; for example, 0.3 gives a scale of 0.5 and 0.8
     * gives 0.8.
     */
    fun scaleAnimate() {
        val scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        scaleAnimator.addUpdateListener { animation ->
            val ratio = animation.animatedValue as Float
            // the image never scales below half size
            val scale = if (ratio < 0.5) 0.5f else ratio
            findViewById<View>(R.id.id_img_artist).scaleX = scale
            findViewById<View>(R.id.id_img_artist).scaleY = scale
            findViewById<View>(R.id.id_img_artist).alpha = ratio
            findViewById<View>(R.id.id_text_artist).alpha = ratio
        }
        scaleAnimator.addListener(object : AnimatorListenerAdapter() {
            // Resets the starting state so that each run begins from the same hidden, half-size
            // avatar, even after a previous run.
            override fun onAnimationStart(animation: Animator) {
                findViewById<View>(R.id.id_artist_container).visibility = VISIBLE
                findViewById<View>(R.id.id_text_artist).alpha = 0f
                findViewById<View>(R.id.id_img_artist).scaleX = 0.5f
                findViewById<View>(R.id.id_img_artist).scaleY = 0.5f
                findViewById<View>(R.id.id_img_artist).alpha = 0f
            }
        })
        scaleAnimator.duration = 200
        scaleAnimator.start()
    }

    /**
     * Fades the notice in over 200 ms when one exists. Otherwise the end callback fires at once,
     * so callers can chain on it either way; in both cases it passes null as the animator.
     */
    fun noticeAnimate(noticeAnimateListener: AnimatorListenerAdapter) {
        if (hasArtistComment) {
            val commentAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            commentAnimator.addUpdateListener { animation ->
                val ratio = animation.animatedValue as Float
                val container = findViewById<View>(R.id.id_notice_container)
                container.alpha = ratio
            }
            commentAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    val container = findViewById<View>(R.id.id_notice_container)
                    container.visibility = VISIBLE
                    container.alpha = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    noticeAnimateListener.onAnimationEnd(null)
                }
            })
            commentAnimator.duration = 200
            commentAnimator.start()
        } else {
            noticeAnimateListener.onAnimationEnd(null)
        }
    }

    /**
     * Parallax for the header: the pager and indicator move by scrollY, the artist container by
     * 0.7 times scrollY, and pages inside the adapter by -scrollY / 2. Once scrollY reaches the
     * pager height, these values stop at that height and the thumbnail container takes up the
     * rest.
     */
    fun updateScrollY(scrollY: Int, scrollOffset: Float) {
        mScrollY = scrollY
        // Keeps the artist hidden while scrolling whenever the pager is away from the first page.
        if ((findViewById<View>(R.id.id_bg_view_pager) as ViewPager).currentItem != 0) {
            findViewById<View>(R.id.id_artist_container).visibility = INVISIBLE
        }
        val vpHeight = findViewById<View>(R.id.id_bg_view_pager).measuredHeight
        val ratio: Float
        if (scrollY >= vpHeight) {
            ratio = 1f
            // For example, with a pager height of 400 and scrollY 500, the thumbnail container
            // moves by 100, the artist by 280, the pager by 400 and the pages by -200.
            findViewById<View>(R.id.id_thumbnail_container).translationY = (scrollY - vpHeight).toFloat()
            findViewById<View>(R.id.id_artist_container).translationY = vpHeight * 0.7f
            findViewById<View>(R.id.id_bg_view_pager).translationY = vpHeight.toFloat()
            mBgViewPagerAdapter.setPageTranslationY(-vpHeight / 2)
            findViewById<View>(R.id.id_indicator).translationY = vpHeight.toFloat()
        } else {
            ratio = scrollY.toFloat() / vpHeight
            findViewById<View>(R.id.id_thumbnail_container).translationY = 0f
            findViewById<View>(R.id.id_artist_container).translationY = scrollY * 0.7f
            findViewById<View>(R.id.id_bg_view_pager).translationY = scrollY.toFloat()
            // Integer division, so scrollY 101 gives -50.
            mBgViewPagerAdapter.setPageTranslationY(-scrollY / 2)
            findViewById<View>(R.id.id_indicator).translationY = scrollY.toFloat()
        }
        // Cleared on every call and set again only in the fully scrolled case below.
        useClipCanvas = false
        if (ratio == 1f) {
            // How far past the pager the scroll has gone, measured against the title's top; for
            // example, an excess of 100 with the title at 200 gives 0.5. The top line fades in
            // with it, and from 1 onward clipping is switched on.
            val titleRatio = (scrollY - vpHeight).toFloat() / findViewById<View>(R.id.id_text_title).top
            if (titleRatio >= 1) {
                useClipCanvas = true
            }
            findViewById<View>(R.id.id_line_top).alpha = titleRatio
        } else {
            findViewById<View>(R.id.id_line_top).alpha = 0f
        }
        if (ratio > 0.25f) {
            // Full opacity until ratio 0.25, then a decelerated fade; the factor maps 0.25..1 onto
            // 0..1, so ratio 0.625 feeds in 0.5.
            findViewById<View>(R.id.id_artist_container).alpha = 1f - DECELERATE_INTERPOLATOR.getInterpolation((ratio - 0.25f) * 1.3333334f)
        } else {
            findViewById<View>(R.id.id_artist_container).alpha = 1f
        }
        // The indicator fades linearly and disappears when the pager has scrolled its full height.
        findViewById<View>(R.id.id_indicator).alpha = 1f - ratio
        // Uses the artist translation set above, so it must come after the branches.
        offsetTop = scrollY - findViewById<View>(R.id.id_artist_container).translationY.toInt()
        // Redraws so that onDraw applies the new clip line.
        invalidate()
    }

    fun setTagClickListener(onItemClickListener: RectTextListView.OnItemClickListener) {
        (findViewById<View>(R.id.id_text_tags) as RectTextListView).setOnItemClickListener(onItemClickListener)
    }

    /**
     * Blends the indicator color between the current page and the next one, according to the swipe
     * offset.
     */
    private fun changeIndicatorColor(position: Int, positionOffset: Float) {
        // The last page has no next color to blend toward.
        if (position == mBgViewPagerAdapter.count - 1) return
        val cf = mBgViewPagerAdapter.getIndicatorColor(position)
        val ct = mBgViewPagerAdapter.getIndicatorColor(position + 1)
        if (cf == ct) return
        // Each channel is blended linearly; for example, red going from 200 to 100 at offset 0.3
        // gives 170. Alpha is always 255.
        val r = ((Color.red(ct) - Color.red(cf)) * positionOffset + Color.red(cf)).toInt()
        val g = ((Color.green(ct) - Color.green(cf)) * positionOffset + Color.green(cf)).toInt()
        val b = ((Color.blue(ct) - Color.blue(cf)) * positionOffset + Color.blue(cf)).toInt()
        (findViewById<View>(R.id.id_indicator) as SmartTabLayout).setIndicatorColor(Color.argb(255, r, g, b))
    }

    /**
     * Given to the pager adapter in onFinishInflate. An empty link is ignored.
     */
    private val onContentClickListener = object : LeaguetoonHomeContentPagerAdapter.OnContentClickListener {
            override fun onClick(contentType: String, link: String) {
                if (TextUtils.isEmpty(link)) return
                when (contentType) {
                    "quotation" -> {
                        // Opens the link with any app that can view it, using the application
                        // context; a missing handler is silently ignored.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, if (link != null) Uri.parse(link) else null).apply {
                                // The new-task flag is needed because the launch goes through an
                                // application context rather than an activity.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            AppContextHolder.getContext().startActivity(intent)
                        } catch (ignore: ActivityNotFoundException) {
                        }

                    }
                    "image" -> {
                    }
                    else -> {
                    }
                }
            }
        }
}
