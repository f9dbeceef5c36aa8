/*
 * Backs a ViewPager that shows the home content pages, inflating a different layout for image,
 * video, quotation and event items. instantiateItem reuses a detached view whose tag matches the
 * item's class simple name, or else inflates one in createView, and then fills it in bindView.
 * destroyItem moves views from the attached list to the recycled pool, and the attached list is
 * what setPageTranslationY shifts. Callers replace the data with setHomeContents and then call
 * notifyDataSetChanged, which rebuilds every page and reloads the first image background into the
 * ripple view.
 */
package net.daum.android.webtoon.ui.home.webtoon.adapter

import android.content.Context
import android.graphics.Color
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
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeContentViewData
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeContentViewData.EventContent
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeContentViewData.ImageContent
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeContentViewData.QuotationContent
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeContentViewData.VideoContent
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.NumberUtils

class HomeContentPagerAdapter : PagerAdapter() {

    /**
     * Views currently added to the container, kept so that setPageTranslationY can move all of
     * them together.
     */
    private val mViewList = ArrayList<View>()
    /**
     * Views removed by destroyItem, waiting to be reused by a later instantiateItem for the same
     * content class.
     */
    private val mRecycledList = ArrayList<View>()

    /**
     * Pages in display order, with index 0 holding an ImageContent whenever the list has one.
     */
    private val mHomeContents = ArrayList<HomeContentViewData>()
    /**
     * Set to true by startRipple and never cleared here, so image pages bound later start their
     * own ripple.
     */
    private var isCalledStartRipple = false
    /**
     * Series label for type-B quotation pages; it stays null until setHomeContents receives
     * non-empty contents.
     */
    private var mSeriesText: String? = null
    private var mPageTransY: Int = 0

    private var onContentClickListener: OnContentClickListener? = null

    /**
     * Thumbnail of the most recently inflated image page; startRipple and notifyDataSetChanged act
     * on this view.
     */
    private var rippleView: RippleImageView? = null

    init {
        // Until setHomeContents runs, the pager holds one empty image page, so getCount starts at
        // 1.
        val bgContentViewData = HomeContentViewData.ImageContent()
        mHomeContents.add(bgContentViewData)
    }

    override fun getCount(): Int {
        return mHomeContents.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes ViewPager destroy and rebuild all pages on each
        // notifyDataSetChanged, so the reordering and replacement done in setHomeContents always
        // show up.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough here.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val contentViewData = mHomeContents[position]
        // A recycled view is rebound through bindView, which also sets its click listener for the
        // new data.
        val targetView: View? = findRecycledView(contentViewData.javaClass.simpleName)
        // Reuse only happens when a detached view carries the same class simple name, so a layout
        // is never rebound to data of another type.
        val newView = targetView ?: createView(container, position)

        bindView(newView, position)
        // Recorded so that later translation changes reach this page as well.
        mViewList.add(newView)

        container.addView(newView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        return newView
    }

    /**
     * 해당 포지션에 맞는 뷰 생성
     * */
    @Suppress("CascadeIf")
    private fun createView(container: ViewGroup, position: Int): View {
        val contentViewData = mHomeContents[position]
        val inflater = LayoutInflater.from(container.context)
        // Each branch also sets a click listener, and bindView sets it again so that a reused view
        // reports its new data.
        val view: View? =
  if (contentViewData is ImageContent) {
            val view = inflater.inflate(R.layout.webtoon_home_content_image, container, false)
            // Records the image page's thumbnail for startRipple and notifyDataSetChanged; a
            // reused image view does not pass through here.
            rippleView = view.findViewById<View>(R.id.id_img_thumbnail_bg) as RippleImageView
            view

        } else if (contentViewData is VideoContent) {
            val view = inflater.inflate(R.layout.webtoon_home_content_video, container, false)
            // Click listeners send a type string plus the url or link, or an empty string when it
            // is null; image pages get no click listener.
            view.setOnClickListener { onContentClickListener?.onClick("video", contentViewData.url.orEmpty()) }
            view

        } else if (contentViewData is QuotationContent) {
            val view = inflater.inflate(R.layout.webtoon_home_content_quotation, container, false)
            view.setOnClickListener { onContentClickListener?.onClick("quotation", contentViewData.link.orEmpty()) }
            view

        } else if (contentViewData is EventContent) {
            val view = inflater.inflate(R.layout.webtoon_home_content_event, container, false)
            view.setOnClickListener { onContentClickListener?.onClick("event", contentViewData.link.orEmpty()) }

            view
        } else {
            null
        }

        // A content subtype other than these four leaves view null, and the !! then throws.
        return view!!
    }

    /**
     * 뷰에 데이터 바인딩
     * */
    @Suppress("CascadeIf")
    private fun bindView(view: View, position: Int) {
        val contentViewData = mHomeContents[position]

        if (contentViewData is ImageContent) {
            // The image page binds into the thumbnail of the passed view.
            val mainImgBg = view.findViewById<View>(R.id.id_img_thumbnail_bg) as? RippleImageView ?: return

            GlideManager.getInstance().loadImageIntoImageView(
                    imageUrl = contentViewData.backgroundImageUrl,
                    targetView = mainImgBg,
                    placeholder = R.color.black_alpha_04)

            // The ripple only starts on a view that has not rippled yet, and only after
            // startRipple has been called, using the same 300 argument.
            if (!mainImgBg.isRippled && isCalledStartRipple) {
                mainImgBg.startRipple(300, null)
            }
        } else if (contentViewData is VideoContent) {
            view.setOnClickListener { onContentClickListener?.onClick("video", contentViewData.url.orEmpty()) }
            // logo
            val logoImageView = view.findViewById<View>(R.id.id_img_logo) as ImageView
            GlideManager.getInstance()
                    .loadImageIntoImageView(contentViewData.logoImageUrl, logoImageView)

            val descriptionTextView = view.findViewById<View>(R.id.id_text_description) as TextView
            descriptionTextView.text = contentViewData.description

            val imageView = view.findViewById<View>(R.id.id_img_thumbnail_bg) as ImageView
            GlideManager.getInstance()
                    .loadImageIntoImageView(contentViewData.thumbnailImageUrl, imageView)

        } else if (contentViewData is QuotationContent) {
            val seriesTextView = view.findViewById<View>(R.id.id_text_series) as TextView
            val quotImageView = view.findViewById<View>(R.id.id_img_quote) as ImageView
            val quotationTextView = view.findViewById<View>(R.id.id_text_quotation) as TextView

            quotationTextView.text = contentViewData.text
            view.setOnClickListener { onContentClickListener?.onClick("quotation", contentViewData.link.orEmpty()) }

            val sourceTextView = view.findViewById<View>(R.id.id_text_source) as TextView
            val source = contentViewData.source
            // A missing source is set to empty text explicitly, so a reused view does not keep the
            // source from its previous quotation.
            if (!TextUtils.isEmpty(source)) {
                sourceTextView.text = source
            } else {
                sourceTextView.text = ""
            }
            // Type B swaps the quote icon for the series label; when mSeriesText is empty the
            // label keeps whatever text it already had.
            if (contentViewData.typeB) {
                quotImageView.visibility = View.GONE
                seriesTextView.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mSeriesText)) {
                    seriesTextView.text = mSeriesText
                }
            } else {
                quotImageView.visibility = View.VISIBLE
                seriesTextView.visibility = View.GONE
            }

            val backgroundColor = contentViewData.backgroundColor

            // Only values of 6 or 8 hex digits pass this check, and "#" is prefixed, since
            // Color.parseColor accepts only those lengths. "112233" gives "#112233".
            if (!TextUtils.isEmpty(backgroundColor) && backgroundColor?.matches(Regex("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) == true) {
                val colorString = "#${contentViewData.backgroundColor}"
                val bgColor = Color.parseColor(colorString)
                view.setBackgroundColor(bgColor)
            } else {
                view.background = null
            }

            val resources = view.resources
            // The dark flag of this page picks a white icon and light text colors, and otherwise a
            // dark icon and dark text colors.
            if (isDarkTheme(position)) {
                quotImageView.setImageResource(R.drawable.ico_quote_white)

                seriesTextView.setTextColor(-0x1)
                quotationTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                sourceTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.white_alpha_60, null))

            } else {
                quotImageView.setImageResource(R.drawable.ico_quote)

                seriesTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                quotationTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.gray_5f, null))
                sourceTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.black_alpha_60, null))

            }

        } else if (contentViewData is EventContent) {
            view.setOnClickListener { onContentClickListener?.onClick("event", contentViewData.link.orEmpty()) }
            // logo
            val logoImageView = view.findViewById<View>(R.id.id_img_logo) as ImageView
            GlideManager.getInstance()
                    .loadImageIntoImageView(contentViewData.logoImageUrl, logoImageView)

            val descriptionTextView = view.findViewById<View>(R.id.id_text_description) as TextView
            descriptionTextView.text = contentViewData.description

            val imageView = view.findViewById<View>(R.id.id_img_thumbnail_bg) as ImageView
            GlideManager.getInstance()
                    .loadImageIntoImageView(contentViewData.thumbnailImageUrl, imageView)
        }

        // The tag is the key findRecycledView matches on later; it casts the tag to String, so
        // each recycled view must have passed through here.
        view.tag = contentViewData.javaClass.simpleName

        // Views bound after setPageTranslationY pick up the current offset here, including zero.
        view.translationY = mPageTransY.toFloat()
    }

    /**
     * 페이징 될때 안보이게 되는 뷰 해제 작업
     * */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view goes into the recycled pool instead of being dropped, so paging back and forth
        // reuses inflated layouts.
        container.removeView(`object` as View)
        mViewList.remove(`object`)
        mRecycledList.add(`object`)
    }

    override fun notifyDataSetChanged() {
        // The pager refresh comes first, and then the background image is reloaded.
        super.notifyDataSetChanged()

        if (mHomeContents.isEmpty()) return

        val contentViewData = mHomeContents[0]

        // Index 0 holds an ImageContent when the contents have one. The init block and the
        // reordering in setHomeContents are what keep it there.
        val bgContent = contentViewData as? ImageContent ?: return

        // Returns without loading when no image page has been inflated yet.
        val mainImgBg = rippleView ?: return

        GlideManager.getInstance().loadImageIntoImageView(bgContent.backgroundImageUrl, mainImgBg)

    }

    /**
     * 같은 타입의 재사용 가능한 View 를 찾는다.
     */
    private fun findRecycledView(contentType: String): View? {
        var recycledView: View? = null
        // Linear scan of the recycled views; the first view whose tag matches is taken.
        for (view in mRecycledList) {
            val tag = view.tag as String
            if (TextUtils.equals(tag, contentType)) {
                recycledView = view
                break
            }
        }
        if (recycledView != null) {
            // Taking the view out of the pool ensures that two pages never share one view.
            mRecycledList.remove(recycledView)
        }

        return recycledView
    }

    fun setHomeContents(homeInfo: HomeWebtoonViewData.HomeInfo?) {
        // A null info or null content list returns before clearing, so the current pages stay as
        // they are.
        if (homeInfo == null) return
        val contents = homeInfo.homeContent ?: return
        mHomeContents.clear()

        // An empty list leaves the adapter with zero pages and keeps the previous series text.
        if (contents.isEmpty()) return

        // A finished series gets the fixed finished label; otherwise weekdaysKorean is placed in
        // front of the weekday-serial suffix.
        mSeriesText = if (homeInfo.isFinish) {
            "완결"
        } else {
            String.format("%s요일 연재", homeInfo.weekdaysKorean)
        }

        mHomeContents.addAll(contents)


        // Example: [Quotation, Video, Image, Event] finds the image at position 2, removes it and
        // inserts it at 0, which gives [Image, Quotation, Video, Event]; any later images keep
        // their places.
        val contentViewData = mHomeContents[0]
        if (contentViewData is ImageContent) {
            // 첫번째가 이미지이면 순서를 그대로 둔다
        } else {
            // 첫번째가 텍스트로 시작하는경우 이미지 컨텐츠가 제일 앞쪽으로 오도록 순서 수정

            var position = 0
            var isFound = false
            for (contentData in mHomeContents) {
                if (contentData is ImageContent) {
                    isFound = true
                    break
                }
                position++
            }

            // With no ImageContent the order stays exactly as received.
            if (!isFound) return

            val foundView = mHomeContents.removeAt(position)
            mHomeContents.add(0, foundView)

        }

    }

    fun startRipple() {
        // The flag covers image views bound later, and the call starts the ripple on the one
        // already inflated.
        isCalledStartRipple = true
        rippleView?.startRipple(300, null)
    }

    fun isDarkTheme(position: Int): Boolean {

        if (mHomeContents.isEmpty()) return false

        // A non-empty list expects position to lie within 0 until getCount, or the lookup throws.
        return mHomeContents[position].darkTheme
    }

    fun getIndicatorColor(position: Int): Int {
        // Resources come from the application context, so this works even when no page view
        // exists.
        val context: Context = AppContextHolder.getContext()
        val resources = context.resources

        if (mHomeContents.isEmpty()) return ResourcesCompat.getColor(resources, R.color.gray_89, null)

        return if (mHomeContents[position].darkTheme) {
            ResourcesCompat.getColor(resources, R.color.white, null)
        } else {
            ResourcesCompat.getColor(resources, R.color.gray_89, null)
        }
    }

    fun setPageTranslationY(transY: Int) {
        // The stored value is applied to attached views now, and bindView applies it to views
        // attached later.
        mPageTransY = transY

        for (view in mViewList) {
            view.translationY = mPageTransY.toFloat()
        }
    }

    interface OnContentClickListener {
        /**
         * contentType is "video", "quotation" or "event", and link is never null.
         */
        fun onClick(contentType: String, link: String)
    }

    fun setOnContentClickListener(onContentClickListener: OnContentClickListener) {
        // Only one listener is held; a new call replaces the previous one, and existing click
        // handlers read it at click time.
        this.onContentClickListener = onContentClickListener
    }

}
