/*
 * Supplies ViewPager pages from a list of home content items, inflating an image layout or a
 * quotation layout for each item and then binding its data. Pages removed by destroyItem go to a
 * recycled list, and instantiateItem reuses one when its tag matches the item's class name.
 * setHomeContents replaces the list and brings an image item to the front. notifyDataSetChanged
 * then loads that item's background into the ripple and blur views captured when an image page was
 * inflated. The offset from setPageTranslationY and the flag from startRipple are shared state
 * applied to live pages and to pages bound later.
 */
package net.daum.android.webtoon.ui.home.leaguetoon.adapter

import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter

import com.annimon.stream.Stream

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.RippleImageView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.BlurTransformation
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeContentViewData
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.util.NumberUtils

class LeaguetoonHomeContentPagerAdapter : PagerAdapter() {
  /**
   * Pages now attached to the container; setPageTranslationY walks this list.
   */
  private val mViewList: MutableList<View> = ArrayList()
  /**
   * Detached pages waiting for reuse, each tagged by bindView with its content class's simple
   * name.
   */
  private val mRecycledList: MutableList<View> = ArrayList()
  private var mHomeContents: ArrayList<HomeContentViewData> = ArrayList()
  private var mPageTransY = 0
  private var onContentClickListener: OnContentClickListener? = null

  /**
   * Taken from the most recently inflated image page, so startRipple and notifyDataSetChanged do
   * nothing until an image page has been created.
   */
  private var rippleView: RippleImageView? = null
  private var blurView: ImageView? = null
  /**
   * Set by the first startRipple call and never cleared, so image pages bound afterwards are shown
   * at full offset.
   */
  private var isCalledStartRipple = false

  override fun getCount(): Int {
    return mHomeContents.size
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    // The simple class name is the reuse key and matches the tag written in bindView, so a
    // recycled image page is never given to a quotation item.
    val contentType = mHomeContents[position].javaClass.simpleName
    val view = findRecycledView(contentType) ?: createView(container, position)
    bindView(view, position)
    mViewList.add(view)
    container.addView(view, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT))
    return view
  }

  override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
    container.removeView(any as View)
    mViewList.remove(any)
    // The same view object can come back from findRecycledView, so its tag and contents stay until
    // the next bind.
    mRecycledList.add(any)
  }

  override fun isViewFromObject(view: View, any: Any): Boolean {
    return view === any
  }

  /**
   * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so new
   * contents are always rebound, and the destroyed pages feed the recycled list.
   */
  override fun getItemPosition(`object`: Any): Int {
    return PagerAdapter.POSITION_NONE
  }

  override fun notifyDataSetChanged() {
    super.notifyDataSetChanged()
    if (mHomeContents.isNotEmpty()) {
      (mHomeContents[0] as? HomeContentViewData.ImageContent)?.run {
        val bgImageView = rippleView ?: return
        val blurImageView = blurView ?: return
        GlideManager.getInstance().loadImageIntoImageView(
            backgroundImageUrl,
            bgImageView
        )
        GlideManager.getInstance().loadBitmapIntoImageView(
            backgroundImageUrl,
            blurImageView,
            transform = BlurTransformation(AppContextHolder.getContext(), 3, 1)
        )
      }
    }
  }

  private fun createView(container: ViewGroup, position: Int): View {
    val homeContent = mHomeContents[position]
    val layoutInflater = LayoutInflater.from(container.context)
    // Only image and quotation items are allowed here: for any other subtype the when yields null
    // and the !! throws.
    return when (homeContent) {
      is HomeContentViewData.ImageContent -> {
        layoutInflater.inflate(R.layout.leaguetoon_home_content_image, container, false).apply {
          rippleView = findViewById(R.id.id_widget_ripple)
          blurView = findViewById(R.id.id_img_blur)
        }
      }
      is HomeContentViewData.QuotationContent -> {
        val view = layoutInflater.inflate(R.layout.leaguetoon_home_content_quotation, container, false)
        view.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            onContentClickListener?.onClick("quotation", homeContent.link.orEmpty())
          }
        })
        view
      }
      else -> null
    }!!
  }

  private fun bindView(view: View, position: Int) {
    val homeContent = mHomeContents[position]
    if (homeContent is HomeContentViewData.ImageContent) {
      val bgImageView = view.findViewById<RippleImageView>(R.id.id_widget_ripple)
      if (bgImageView != null) {
        GlideManager.getInstance().loadBitmapIntoImageView(
            homeContent.backgroundImageUrl,
            bgImageView
        )
        // An image page bound after startRipple that has not rippled itself gets offset 1.0, so it
        // matches the page that animated.
        if (!bgImageView.isRippled && isCalledStartRipple) {
          bgImageView.setAnimateOffset(1.0f)
        }
      }
    } else if (homeContent is HomeContentViewData.QuotationContent) {
      val textVQuote = view.findViewById<TextView>(R.id.id_text_quote)
      val imgVQuote = view.findViewById<ImageView>(R.id.id_img_quote)
      val textVQuotation = view.findViewById<TextView>(R.id.id_text_quotation)
      val quotationContent: HomeContentViewData.QuotationContent = homeContent
      // Set on every bind, because a recycled view still carries the listener of the item it
      // showed last.
      view.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          onContentClickListener?.onClick("quotation", quotationContent.link.orEmpty())
        }
      })
      textVQuotation.text = quotationContent.text
      val strSource = quotationContent.source
      val textVSource = view.findViewById<TextView>(R.id.id_text_source)
      // The else branch clears the text, so a reused view does not keep the previous item's
      // source.
      if (!TextUtils.isEmpty(strSource)) {
        textVSource.text = strSource
      } else {
        textVSource.text = ""
      }
      // typeB shows the text quote mark and hides the image mark; other items show the image mark.
      if (quotationContent.typeB) {
        imgVQuote.visibility = View.GONE
        textVQuote.visibility = View.VISIBLE
      } else {
        imgVQuote.visibility = View.VISIBLE
        textVQuote.visibility = View.GONE
      }
      val strBgColor = quotationContent.backgroundColor
      // The colour is applied only when the value is 6 or 8 hex digits, the lengths
      // Color.parseColor accepts. It is prefixed with '#', so "112233" becomes "#112233".
      if (!TextUtils.isEmpty(strBgColor) && strBgColor?.matches(Regex("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) == true) {
        view.setBackgroundColor(Color.parseColor("#%s".format(quotationContent.backgroundColor)))
      } else {
        // Removing the background clears a colour left from the item this view showed before.
        view.background = null
      }
      val resources = view.resources
      imgVQuote.setImageResource(R.drawable.ico_quote)
      textVQuote.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
      textVQuotation.setTextColor(ResourcesCompat.getColor(resources, R.color.gray_5f, null))
      textVSource.setTextColor(ResourcesCompat.getColor(resources, R.color.black_alpha_60, null))
    }
    // Written last for both branches, so findRecycledView can match this view later.
    view.tag = homeContent.javaClass.simpleName
    // New or reused pages take the current offset, including zero. This keeps them in line with
    // pages already moved by setPageTranslationY().
    view.translationY = mPageTransY.toFloat()
  }

  private fun findRecycledView(contentType: String?): View? {
    for (view in mRecycledList) {
      // Removing during the loop is safe here only because the method returns at once and stops
      // the iteration.
      if (TextUtils.equals(view.tag as String, contentType)) {
        mRecycledList.remove(view)
        return view
      }
    }
    return null
  }

  fun setHomeContents(homeInfo: HomeLeaguetoonViewData.HomeInfo?) {
    // A null info or null list keeps the current contents, while an empty list clears them.
    homeInfo ?: return
    val contentViewDatas = homeInfo.homeContent ?: return
    mHomeContents.clear()
    if (contentViewDatas.isEmpty()) {
      return
    }
    mHomeContents.addAll(contentViewDatas)

    // 첫번째 ImageContent 로 고정한다.
    if (mHomeContents[0] !is HomeContentViewData.ImageContent) {
      val pairImageIdx = mHomeContents.indexOfFirst { it is HomeContentViewData.ImageContent }

      if (pairImageIdx >= 0) {
        val item = mHomeContents.removeAt(pairImageIdx)
        mHomeContents.add(0, item)
      }
    }
  }

  fun startRipple(duration: Int, listener: AnimatorListenerAdapter?) {
    // The flag is set even when no ripple view exists yet, so it still applies to pages bound
    // later.
    isCalledStartRipple = true
    rippleView?.startRipple(duration, listener)
  }

  fun setPageTranslationY(transY: Int) {
    mPageTransY = transY
    // Only attached pages are moved; pages bound later take the stored value in bindView.
    Stream.ofNullable(mViewList)
        .filter { v: View? -> v != null }
        .forEach { v: View -> v.translationY = mPageTransY.toFloat() }
  }

  fun setOnContentClickListener(onContentClickListener: OnContentClickListener) {
    this.onContentClickListener = onContentClickListener
  }

  fun getIndicatorColor(position: Int): Int {
    val res = AppContextHolder.getContext().resources
    // An empty list falls back to gray; otherwise position must be a valid index into the
    // contents.
    if (mHomeContents.isEmpty()) {
      return ResourcesCompat.getColor(res, R.color.gray_89, null)
    }
    val viewData = mHomeContents[position]
    return if (viewData.darkTheme) {
      ResourcesCompat.getColor(res, R.color.white, null)
    } else {
      ResourcesCompat.getColor(res, R.color.gray_89, null)
    }
  }

  interface OnContentClickListener {
    /**
     * contentType is always "quotation" from this adapter, and link is empty when the item has
     * none.
     */
    fun onClick(contentType: String, link: String)
  }
}
