/*
 * Shows the contest entry's contents as ViewPager pages, one layout per content type, and keeps
 * every removed page so that a later page of the same type can reuse it. instantiateItem takes a
 * page from the recycled list by its type tag, or inflates a new one, and then binds the content
 * at that position. destroyItem detaches a page and moves it back to the recycled list. Because a
 * page can be reused, the click listeners look up the page's current content at click time instead
 * of capturing it. The ripple flag and the vertical offset are stored so that pages bound later
 * get them too.
 */
package net.daum.android.webtoon.ui.contest.home.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.RippleImageView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo.HomeContent
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.util.NumberUtils

/**
 * The pages behind the contest entry's home header: its image, video, quotation and event
 * contents, in the webtoon home's page layouts. The image page comes first and ripples in once
 * [startRipple] is called; before any data the pager has one empty image page. Pages are reused
 * by content type.
 */
class EntryHomeContentPagerAdapter : PagerAdapter() {

    /**
     * Pages that are currently attached to the pager; setPageTranslationY moves only these.
     */
    private val mViewList = ArrayList<View>()
    /**
     * Detached pages waiting for reuse, matched by the content-type string in their tag.
     */
    private val mRecycledList = ArrayList<View>()
    private val mHomeContents = ArrayList<HomeContent>()
    /**
     * The content each page was last bound to. Click listeners read this map, so a reused page
     * reports its new content rather than the one it was inflated for.
     */
    private val mBoundContents = HashMap<View, HomeContent>()
    /**
     * The background each quotation page had when inflated, kept so bindView can restore it when a
     * quotation has no usable colour.
     */
    private val mDefaultBackgrounds = HashMap<View, Drawable.ConstantState?>()
    /**
     * Set once by startRipple, so an image page bound afterwards ripples as soon as it is bound.
     */
    private var isCalledStartRipple = false
    private var mPageTransY: Int = 0
    private var onContentClickListener: OnContentClickListener? = null
    /**
     * The thumbnail of the most recently inflated image page; it is set only in createView.
     */
    private var rippleView: RippleImageView? = null

    init {
        // A placeholder image page with no image data, so the pager has one page before
        // setEntryHomeContents is called.
        mHomeContents.add(HomeContent().apply { contentType = EntryWebtoonHomeInfo.CONTENT_TYPE_IMAGE })
    }

    override fun getCount(): Int = mHomeContents.size

    /** Every page is rebuilt on notifyDataSetChanged. */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val contentType = mHomeContents[position].contentType.orEmpty()
        // A recycled page is reused only if its tag equals this type; otherwise a fresh layout is
        // inflated for the type.
        val view = findRecycledView(contentType) ?: createView(container, position)
        bindView(view, position)
        mViewList.add(view)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        mViewList.remove(`object`)
        // The page is kept for reuse rather than dropped; its entry in mBoundContents is
        // overwritten the next time it is bound.
        mRecycledList.add(`object`)
    }

    private fun createView(container: ViewGroup, position: Int): View {
        val content = mHomeContents[position]
        val inflater = LayoutInflater.from(container.context)
        return when (content.contentType) {
            EntryWebtoonHomeInfo.CONTENT_TYPE_VIDEO -> inflater.inflate(R.layout.webtoon_home_content_video, container, false).apply {
                setOnClickListener { onContentClickListener?.onClick("video", mBoundContents[it]?.video?.url.orEmpty()) }
            }
            EntryWebtoonHomeInfo.CONTENT_TYPE_QUOTATION -> inflater.inflate(R.layout.webtoon_home_content_quotation, container, false).apply {
                // Captured before bindView can call setBackgroundColor on this page, so it holds
                // the layout's own background.
                mDefaultBackgrounds[this] = background?.constantState
                setOnClickListener { onContentClickListener?.onClick("quotation", mBoundContents[it]?.quotation?.link.orEmpty()) }
            }
            EntryWebtoonHomeInfo.CONTENT_TYPE_EVENT -> inflater.inflate(R.layout.webtoon_home_content_event, container, false).apply {
                setOnClickListener { onContentClickListener?.onClick("event", mBoundContents[it]?.event?.link.orEmpty()) }
            }
            else -> inflater.inflate(R.layout.webtoon_home_content_image, container, false).also {
                // Any type other than video, quotation and event, including a null type, gets the
                // image layout.
                rippleView = it.findViewById(R.id.id_img_thumbnail_bg)
            }
        }
    }

    private fun bindView(view: View, position: Int) {
        val content = mHomeContents[position]
        // Stored before binding so the click listeners created in createView find this content.
        mBoundContents[view] = content
        when (content.contentType) {
            EntryWebtoonHomeInfo.CONTENT_TYPE_VIDEO -> content.video?.let { video ->
                GlideManager.getInstance().loadImageIntoImageView(video.logoImage?.url, view.findViewById<ImageView>(R.id.id_img_logo))
                view.findViewById<TextView>(R.id.id_text_description).text = video.description
                GlideManager.getInstance().loadImageIntoImageView(video.thumbnailImage?.url, view.findViewById<ImageView>(R.id.id_img_thumbnail_bg))
            }
            EntryWebtoonHomeInfo.CONTENT_TYPE_EVENT -> content.event?.let { event ->
                GlideManager.getInstance().loadImageIntoImageView(event.logoImage?.url, view.findViewById<ImageView>(R.id.id_img_logo))
                view.findViewById<TextView>(R.id.id_text_description).text = event.description
                GlideManager.getInstance().loadImageIntoImageView(event.thumbnailImage?.url, view.findViewById<ImageView>(R.id.id_img_thumbnail_bg))
            }
            EntryWebtoonHomeInfo.CONTENT_TYPE_QUOTATION -> content.quotation?.let { quotation ->
                val quotImageView = view.findViewById<ImageView>(R.id.id_img_quote)
                val quotationTextView = view.findViewById<TextView>(R.id.id_text_quotation)
                val sourceTextView = view.findViewById<TextView>(R.id.id_text_source)
                view.findViewById<TextView>(R.id.id_text_series).visibility = View.GONE
                quotImageView.visibility = View.VISIBLE
                quotationTextView.text = quotation.text
                if (!TextUtils.isEmpty(quotation.source)) {
                    sourceTextView.text = quotation.source
                } else {
                    sourceTextView.text = null
                }
                val backgroundColor = quotation.backgroundColor
                // A colour is applied only when it is non-empty and NumberUtils.isDigitsOnly
                // accepts it; a "#" is prepended, so "333333" becomes "#333333".
                if (!TextUtils.isEmpty(backgroundColor) && NumberUtils.isDigitsOnly(backgroundColor)) {
                    view.setBackgroundColor(Color.parseColor("#$backgroundColor"))
                } else {
                    // newDrawable gives this page its own drawable from the saved state. A reused
                    // page therefore loses any colour set by an earlier quotation. If no state was
                    // saved, the background becomes null.
                    view.background = mDefaultBackgrounds[view]?.newDrawable()
                }
                val resources = view.resources
                // The dark theme uses white icons and text for a page whose indicator colour is
                // white, matching isDarkTheme.
                if (isDarkTheme(position)) {
                    quotImageView.setImageResource(R.drawable.ico_quote_white)
                    quotationTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                    sourceTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.white_alpha_60, null))
                } else {
                    quotImageView.setImageResource(R.drawable.ico_quote)
                    quotationTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.gray_5f, null))
                    sourceTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.black_alpha_60, null))
                }
            }
            else -> {
                val imageView = rippleView ?: return
                GlideManager.getInstance().loadImageIntoImageView(imageUrl = content.image?.backgroundImage?.url,
                        targetView = imageView, placeholder = R.color.black_alpha_04)
                // Ripples on binding only after startRipple has been called, and only once per
                // view, because isRippled is checked first. It uses the same arguments as
                // startRipple.
                if (!imageView.isRippled && isCalledStartRipple) {
                    imageView.startRipple(300, null)
                }
            }
        }

        // This tag is the key that findRecycledView matches, so a null type is tagged as the empty
        // string.
        view.tag = content.contentType.orEmpty()
        // Gives a newly bound or reused page the offset last set by setPageTranslationY.
        if (mPageTransY != 0) {
            view.translationY = mPageTransY.toFloat()
        }
    }

    private fun findRecycledView(contentType: String): View? {
        // The first recycled page whose tag string equals the type; a page with no string tag
        // never matches.
        val recycledView = mRecycledList.firstOrNull { TextUtils.equals(it.tag as? String, contentType) } ?: return null
        mRecycledList.remove(recycledView)
        return recycledView
    }

    /**
     * Takes the entry's contents, the image content moved to the front. Without contents the
     * pages stay as they are.
     */
    fun setEntryHomeContents(entryWebtoonHomeInfo: EntryWebtoonHomeInfo?) {
        val contents = entryWebtoonHomeInfo?.homeContents ?: return
        if (contents.isEmpty()) return
        // The pager is not notified here, and getItemPosition returns POSITION_NONE, so pages are
        // rebuilt only when notifyDataSetChanged is called.
        mHomeContents.clear()
        mHomeContents.addAll(contents)
        val imageIndex = mHomeContents.indexOfFirst { it.contentType == EntryWebtoonHomeInfo.CONTENT_TYPE_IMAGE }
        // Example: with the types [video, image, event], imageIndex is 1 and the list becomes
        // [image, video, event]. An index of 0 (already first) or -1 (no image) leaves the order
        // unchanged.
        if (imageIndex > 0) {
            mHomeContents.add(0, mHomeContents.removeAt(imageIndex))
        }
    }

    /** Ripples the image page in, now or when it is bound. */
    fun startRipple() {
        isCalledStartRipple = true
        // Ripples an image page that already exists; a page created later is handled by the flag
        // in bindView.
        rippleView?.startRipple(300, null)
    }

    /** A page is dark when its indicator colour is white. */
    fun isDarkTheme(position: Int): Boolean =
            mHomeContents.getOrNull(position)?.indicatorColor == EntryWebtoonHomeInfo.INDICATOR_COLOR_WHITE

    /**
     * The page indicator colour for a position: white on dark pages, otherwise gray_89. It reads
     * resources from the application context, so it works without a view.
     */
    fun getIndicatorColor(position: Int): Int {
        val resources = AppContextHolder.getContext().resources
        return if (isDarkTheme(position)) {
            ResourcesCompat.getColor(resources, R.color.white, null)
        } else {
            ResourcesCompat.getColor(resources, R.color.gray_89, null)
        }
    }

    /** Moves the attached pages, and those bound later, by transY. */
    fun setPageTranslationY(transY: Int) {
        // Stored so bindView can apply it to pages bound later; the loop covers only the attached
        // pages.
        mPageTransY = transY
        for (view in mViewList) {
            view.translationY = mPageTransY.toFloat()
        }
    }

    fun setOnContentClickListener(onContentClickListener: OnContentClickListener) {
        this.onContentClickListener = onContentClickListener
    }

    interface OnContentClickListener {
        fun onClick(contentType: String, link: String)
    }
}
