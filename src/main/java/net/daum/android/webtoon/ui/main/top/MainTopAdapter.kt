/*
 * Feeds the main top screen's RecyclerView from a list of MainTopViewData items: each subtype gets
 * a view type, a stable id and a holder, and bind fills text, Glide images and click listeners for
 * that type. Clicks are not handled here; each one goes into a private PublishSubject that is
 * exposed as an Observable, and most also send a UserEventLog top click event. Two row types host
 * an InfiniteViewPager with their own inner pager adapter, and page swipes cross-fade the row's
 * text. Scroll callbacks from ScrollHelperRecyclerView raise collapsedPosition and post collapse
 * runnables, and bind reads the same field to choose each rank label's starting offset. The ad row
 * is tracked through isLoadAd and a weak holder reference, so reloadAD can rebind it.
 */
package net.daum.android.webtoon.ui.main.top

import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.FlexibleLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import androidx.viewpager.widget.InfiniteViewPager
import androidx.viewpager.widget.SimplePagerAdapter

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference

import net.daum.android.webtoon.BuildConfig
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.FitWidthTransImageView
import net.daum.android.webtoon.customview.widget.FlexibleConstraintLayout
import net.daum.android.webtoon.customview.widget.GroupAnimation
import net.daum.android.webtoon.customview.widget.RankTextView
import net.daum.android.webtoon.customview.widget.ScrollableImageView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.image.BlurTransformation
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.repository.main.top.HorizontalItem
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.getColorWithAlpha
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.ad.AdvertisementHolder
import net.daum.android.webtoon.ui.common.EmptyLoadingHolder
import net.daum.android.webtoon.ui.common.HeaderHolder
import net.daum.android.webtoon.ui.main.adapter.MainAdapterInterface
import net.daum.android.webtoon.ui.main.adapter.MainBaseAdapter

/**
 * Also acts as the ScrollHelperListener, so the RecyclerView helper reports holders scrolling into
 * or out of view through onVisibleScrolled and onInVisibleScrolled. Only a weak reference to the
 * given RecyclerView is kept. It is read at bind time and passed into resetScroll of the
 * scrollable background images.
 */
class MainTopAdapter(recyclerView: RecyclerView) : MainBaseAdapter(), MainAdapterInterface, ScrollHelperRecyclerView.ScrollHelperListener {

    /**
     * Set by the first ad bind so that only that bind passes true as bindView's second argument;
     * initAD clears it again, and reloadAD calls initAD.
     */
    private var isLoadAd = false
    /**
     * Weak, so the adapter does not keep the RecyclerView alive; get() can return null, and that
     * null goes straight into resetScroll.
     */
    private val recyclerViewRef: WeakReference<RecyclerView> = WeakReference(recyclerView)

    /**
     * Every click in the list is reported through one of these subjects. A PublishSubject delivers
     * only to observers subscribed at the moment of onNext, so clicks made before a subscription
     * are dropped. The header click always sends 0.
     */
    private val itemClickHeaderSubject: PublishSubject<Int> = PublishSubject.create()
    private val itemClickPromotionSubject: PublishSubject<TopPromotionHolder> = PublishSubject.create()
    private val itemClickPromotionEventSubject: PublishSubject<MainTopViewData.TopPromotion> = PublishSubject.create()
    private val itemClickTargetPromotionSubject: PublishSubject<TopTargetPromotionViewHolder> = PublishSubject.create()
    private val itemClickTargetPromotionCashSubject: PublishSubject<TopTargetPromotionViewHolder> = PublishSubject.create()
    private val itemClickWebtoonSubject: PublishSubject<TopRankWebtoonHolder> = PublishSubject.create()
    private val itemClickLeaguetoonSubject: PublishSubject<MainTopViewData.TopRankLeaguetoon> = PublishSubject.create()
    private val itemClickCustomSubject: PublishSubject<String> = PublishSubject.create()
    private val itemClickRecommendSubject: PublishSubject<Long> = PublishSubject.create()
    /**
     * Unlike its siblings this subject is public, so code outside the class can emit on it as well
     * as observe it through itemClickMoreBtnObservable.
     */
    val itemClickMoreBtnSubject: PublishSubject<String> = PublishSubject.create()
    private val itemClickGoTopBtnSubject: PublishSubject<String> = PublishSubject.create()
    private val itemClickNewWebtoonSubject: PublishSubject<HorizontalItem> = PublishSubject.create()
    private val itemClickEpisodeSubject: PublishSubject<Long> = PublishSubject.create()
    /**
     * Shared by every pager listener created in bind. With factor 2, AccelerateInterpolator maps t
     * to t^4 and DecelerateInterpolator maps t to 1-(1-t)^4; these shape the text fade out and
     * back in.
     */
    private var ACCELERATE_INTERPOLATOR = AccelerateInterpolator(2f)
    private var DECELERATE_INTERPOLATOR = DecelerateInterpolator(2f)
    /**
     * Highest list position passed to onVisibleScrolled so far, starting at 0. Only that method
     * changes it, and only upward. Bind compares each ranked row's position against it to pick the
     * rank label's animate offset.
     */
    private var collapsedPosition = 0
    /**
     * The ad holder currently on screen. onVisibleScrolled records it, and it is cleared when the
     * ad scrolls out or is recycled; reloadAD rebinds through it.
     */
    private var advertisementHolderRef: WeakReference<AdvertisementHolder>? = null

    /**
     * Read-only views of the subjects above; subscribers can observe through these but cannot
     * emit.
     */
    val itemClickHeaderObservable: Observable<Int>
        get() = itemClickHeaderSubject

    val itemClickPromotionObservable: Observable<TopPromotionHolder>
        get() = itemClickPromotionSubject

    val itemClickPromotionEventObservable: Observable<MainTopViewData.TopPromotion>
        get() = itemClickPromotionEventSubject

    val itemClickTargetPromotionObservable: Observable<TopTargetPromotionViewHolder>
        get() = itemClickTargetPromotionSubject

    val itemClickTargetPromotionCashObservable: Observable<TopTargetPromotionViewHolder>
        get() = itemClickTargetPromotionCashSubject

    val itemClickWebtoonObservable: Observable<TopRankWebtoonHolder>
        get() = itemClickWebtoonSubject

    val itemClickLeaguetoonObservable: Observable<MainTopViewData.TopRankLeaguetoon>
        get() = itemClickLeaguetoonSubject

    val itemClickCustomObservable: Observable<String>
        get() = itemClickCustomSubject

    val itemClickRecommendObservable: Observable<Long>
        get() = itemClickRecommendSubject

    val itemClickMoreBtnObservable: Observable<String>
        get() = itemClickMoreBtnSubject

    val itemClickGoTopBtnObservable: Observable<String>
        get() = itemClickGoTopBtnSubject

    val itemClickNewWebtoonObservable: Observable<HorizontalItem>
        get() = itemClickNewWebtoonSubject

    val itemClickEpisodeObservable: Observable<Long>
        get() = itemClickEpisodeSubject

    /**
     * Narrows the base item type; the cast throws ClassCastException if the list ever holds
     * ViewData that is not MainTopViewData.
     */
    protected override fun getItem(position: Int): MainTopViewData {
        return super.getItem(position) as MainTopViewData
    }

    /**
     * Ids are a per-type base plus the position. For example, a TopRankWebtoon at position 5 gets
     * 2000 + 5 = 2005, and a TopRankLeaguetoon at position 5 gets 4005. Header and loading use
     * fixed negative ids. TopCategory, TopCategoryForTPS and TopDAInfo add the position to 1000,
     * and both target promotion types add it to 9000.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return when(item) {
            is MainTopViewData.TopHeader -> RECYCLER_VIEW_ITEM_ID_MODIFIER_HEADER.toLong()
            is MainTopViewData.TopLoading -> RECYCLER_VIEW_ITEM_ID_MODIFIER_LOADING.toLong()
            // a single promotion slot, so the id does not depend on the position
            is MainTopViewData.TopPromotion -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_PROMOTION
            is MainTopViewData.TopCategory -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_CATEGORY + position
            is MainTopViewData.TopCategoryForTPS -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_CATEGORY + position
            is MainTopViewData.TopRankWebtoon -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_WEBTOON_RANK + position
            is MainTopViewData.TopHorizontalContent -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_HORIZONTAL_CONTENT + position
            is MainTopViewData.TopRankLeaguetoon -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_LEAGUETOON_RANK + position
            is MainTopViewData.TopRankCustom -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_CUSTOM_RANK + position
            is MainTopViewData.TopRecommend -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_RECOMMEND + position
            is MainTopViewData.TopHorizontal2Content -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_HORIZONTAL_CONTENT_2 + position
            is MainTopViewData.TopTargetPromotion -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_TARGET_PROMOTION + position
            is MainTopViewData.TopTargetPromotionCash -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_TARGET_PROMOTION + position
            is MainTopViewData.TopFooter -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_FOOTER + position
            is MainTopViewData.TopDAInfo -> RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_DA + position
        }
    }

    /**
     * Returns null when position is 0 or below, or when the item there is not a promotion. The
     * view type check runs before the cast, so the cast always matches. The next four lookups
     * follow the same pattern for their own types.
     */
    fun getPromotionWebtoonData(position: Int): MainTopViewData.TopPromotion? {
        if (position < 1) return null
        if (getItemViewType(position) != VIEW_TYPE_PROMOTION) return null
        val item = getItem(position)
        return item as MainTopViewData.TopPromotion
    }

    /**
     * VIEW_TYPE_TARGET_PROMOTION_1 is the type getItemViewType gives TopTargetPromotion, so a
     * match guarantees the cast.
     */
    fun getTPData(position: Int): MainTopViewData.TopTargetPromotion? {
        if (position < 1) return null
        if (getItemViewType(position) != VIEW_TYPE_TARGET_PROMOTION_1) return null
        val item = getItem(position)
        return item as MainTopViewData.TopTargetPromotion
    }

    /**
     * VIEW_TYPE_TARGET_PROMOTION_2 belongs to TopTargetPromotionCash only.
     */
    fun getTPCashData(position: Int): MainTopViewData.TopTargetPromotionCash? {
        if (position < 1) return null
        if (getItemViewType(position) != VIEW_TYPE_TARGET_PROMOTION_2) return null
        val item = getItem(position)
        return item as MainTopViewData.TopTargetPromotionCash
    }

    fun getRankWebtoonData(position: Int): MainTopViewData.TopRankWebtoon? {
        if (position < 1) return null
        if (getItemViewType(position) != VIEW_TYPE_RANK_WEBTOON) return null
        val item = getItem(position)
        return item as MainTopViewData.TopRankWebtoon
    }

    fun getRankLeaguetoonData(position: Int): MainTopViewData.TopRankLeaguetoon? {
        if (position < 1) return null
        if (getItemViewType(position) != VIEW_TYPE_RANK_LEAGUETOON) return null
        val item = getItem(position)
        return item as MainTopViewData.TopRankLeaguetoon
    }

    /**
     * The when is an expression with no else, so it compiles only while it covers every
     * MainTopViewData subtype. Adding a subtype therefore forces a new view type here and a new id
     * branch in getItemId.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is MainTopViewData.TopHeader -> RECYCLER_VIEW_ITEM_VIEW_TYPE_HEADER
            is MainTopViewData.TopLoading -> RECYCLER_VIEW_ITEM_VIEW_TYPE_LOADING
            is MainTopViewData.TopPromotion -> VIEW_TYPE_PROMOTION
            is MainTopViewData.TopCategory -> VIEW_TYPE_CATEGORY
            is MainTopViewData.TopCategoryForTPS -> VIEW_TYPE_CATEGORY_FOR_TPS
            is MainTopViewData.TopRankWebtoon -> VIEW_TYPE_RANK_WEBTOON
            is MainTopViewData.TopHorizontalContent -> VIEW_TYPE_NEW_WEBTOON
            is MainTopViewData.TopRecommend -> VIEW_TYPE_RECOMMEND
            is MainTopViewData.TopRankLeaguetoon -> VIEW_TYPE_RANK_LEAGUETOON
            is MainTopViewData.TopHorizontal2Content -> VIEW_TYPE_HORIZONTAL_CONTENT_2
            is MainTopViewData.TopRankCustom -> VIEW_TYPE_RANK_CUSTOM
            is MainTopViewData.TopFooter -> VIEW_TYPE_FOOTER
            is MainTopViewData.TopTargetPromotion -> VIEW_TYPE_TARGET_PROMOTION_1
            is MainTopViewData.TopTargetPromotionCash -> VIEW_TYPE_TARGET_PROMOTION_2
            is MainTopViewData.TopDAInfo -> VIEW_TYPE_DA
        }
    }

    /**
     * Each view type inflates its own layout, with two exceptions. VIEW_TYPE_RANK_CUSTOM reuses
     * the webtoon rank layout and holder. The two target promotion types share
     * TopTargetPromotionViewHolder over different layouts. Any other value throws
     * WebtoonException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            RECYCLER_VIEW_ITEM_VIEW_TYPE_HEADER -> HeaderHolder(parent.inflate(R.layout.main_empty_view))
            RECYCLER_VIEW_ITEM_VIEW_TYPE_LOADING -> EmptyLoadingHolder(parent.inflate(R.layout.main_empty_loading_view))
            VIEW_TYPE_PROMOTION -> TopPromotionHolder(parent.inflate(R.layout.main_top_promotion_view))
            VIEW_TYPE_CATEGORY -> TopCategoryHolder(parent.inflate(R.layout.main_top_category_view))
            VIEW_TYPE_CATEGORY_FOR_TPS -> TopTPSCategoryHolder(parent.inflate(R.layout.main_top_category_tps_view))
            VIEW_TYPE_RANK_WEBTOON -> TopRankWebtoonHolder(parent.inflate(R.layout.main_top_rank_webtoon_view))
            VIEW_TYPE_NEW_WEBTOON -> TopNewWebtoonHolder(parent.inflate(R.layout.main_top_new_webtoon_view))
            VIEW_TYPE_RECOMMEND -> TopRecommendHolder(parent.inflate(R.layout.main_top_recommend_view))
            VIEW_TYPE_RANK_LEAGUETOON -> TopRankLeaguetoonHolder(parent.inflate(R.layout.main_top_rank_leaguetoon_view))
            VIEW_TYPE_HORIZONTAL_CONTENT_2 -> TopHorizontal2Holder(parent.inflate(R.layout.main_top_horizontal_2_content_view))
            // The custom rank bind therefore works with TopRankWebtoonHolder fields and must cast
            // to that class, not to a custom holder.
            VIEW_TYPE_RANK_CUSTOM -> TopRankWebtoonHolder(parent.inflate(R.layout.main_top_rank_webtoon_view))
            VIEW_TYPE_FOOTER -> TopFooterHolder(parent.inflate(R.layout.main_top_footer_view))
            VIEW_TYPE_DA -> AdvertisementHolder(parent.inflate(R.layout.main_top_advertisement_view))
            VIEW_TYPE_TARGET_PROMOTION_1 -> TopTargetPromotionViewHolder(parent.inflate(R.layout.main_top_target_promotion_1_view))
            VIEW_TYPE_TARGET_PROMOTION_2 -> TopTargetPromotionViewHolder(parent.inflate(R.layout.main_top_target_promotion_2_view))
            else -> throw WebtoonException("invalid viewType")
        }
    }

    /**
     * Gives the rank label's background colour. Rows that are not the section top always get
     * black. Section top rows take a per-tab colour from resources; a null tab, or a tab not
     * listed in the when, leaves black.
     */
    private fun getDisplayTabColor(resources: Resources, displayedTab: MainTopViewData.DisplayTab?, isSectionTop: Boolean): Int {
        if (!isSectionTop) {
            return Color.BLACK
        }
        var color = Color.BLACK
        if (displayedTab != null) {
            when (displayedTab) {
                MainTopViewData.DisplayTab.series -> color = resources.getColorFromId(R.color.shape_n_color)
                MainTopViewData.DisplayTab.gidamoo -> color = resources.getColorFromId(R.color.shape_hour_glass_color)
                MainTopViewData.DisplayTab.complete -> color = resources.getColorFromId(R.color.shape_circle_color)
                MainTopViewData.DisplayTab.league -> color = resources.getColorFromId(R.color.shape_ice_crystal_color)
            }
        }
        return color
    }

    /**
     * Dispatches on view type. Each branch reads the item again and reattaches its listeners,
     * because RecyclerView hands back holders that last showed other positions. Each listener
     * captures the item and holder of this particular bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders bound at positions 0 through 9 go into the base class's pending list, which
        // submitList clears before new data arrives.
        if(position < 10) {
            getPendingViewHolder().add(holder)
        }

        when(getItemViewType(position)) {
            RECYCLER_VIEW_ITEM_VIEW_TYPE_HEADER -> {
                val view = (holder as HeaderHolder).itemView
                // The height comes from the inherited headerHeight and overrides the inflated
                // layout on every bind.
                view.layoutParams.height = headerHeight
                view.setOnClickListener(View.OnClickListener { itemClickHeaderSubject.onNext(0) })
            }
            RECYCLER_VIEW_ITEM_VIEW_TYPE_LOADING -> {
                val loadingHolder = holder as EmptyLoadingHolder
                // A loadingViewY of -1F counts as unset, and the default translation from
                // main_loading_view_default_trans_y is used instead; any other value is applied as
                // is.
                loadingHolder.mLoadingProgress.translationY = if (loadingViewY == -1F) AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.main_loading_view_default_trans_y).toFloat() else loadingViewY
                loadingHolder.mLoadingProgress.setManualStartStop(true)
                // Stored in the inherited weakRefLoadingView; being weak, it does not keep the
                // spinner alive after the holder goes away.
                weakRefLoadingView = WeakReference<WebtoonLoadingView>(loadingHolder.mLoadingProgress)
            }
            VIEW_TYPE_FOOTER -> {
                val footerHolder = holder as TopFooterHolder
                footerHolder.goTopButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The go-top click carries no data, so an empty string is sent.
                        itemClickGoTopBtnSubject.onNext("")
                    }
                })
            }

            VIEW_TYPE_PROMOTION -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopPromotion
                val topHolder = holder as TopPromotionHolder
                topHolder.titleText.text = data.promotionTitle
                topHolder.contentTitleText.text = data.promotionContentTitle
                topHolder.contentDescriptionText.text = data.promotionDescription

                // init thumbnail image view
                topHolder.webtoonThumbnailImage.visibility = if (data.isWebtoonType) {
                    // Only the thumbnail that will be visible is loaded; both use
                    // promotionThumbailImageUrl.
                    GlideManager.getInstance().loadImageIntoImageView(data.promotionThumbailImageUrl, topHolder.webtoonThumbnailImage)
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Exactly one thumbnail is shown: the webtoon image when isWebtoonType is set,
                // otherwise the event image. The other view is set to GONE, not INVISIBLE, so it
                // takes no space.
                topHolder.eventThumbnailImage.visibility = if (data.isWebtoonType) {
                    View.GONE
                } else {
                    GlideManager.getInstance().loadImageIntoImageView(data.promotionThumbailImageUrl, topHolder.eventThumbnailImage)
                    View.VISIBLE
                }

                // init promotion bg
                if ("local" == BuildConfig.BUILD_TYPE) {
                    // The local build type loads the background through loadBitmapIntoImageView;
                    // every other build type uses loadImageIntoImageView.
                    GlideManager.getInstance().loadBitmapIntoImageView(data.promotionBgImageUrl, topHolder.contentBgImage)
                } else {
                    GlideManager.getInstance().loadImageIntoImageView(data.promotionBgImageUrl, topHolder.contentBgImage)
                }
                // Resets the background's scroll against the outer RecyclerView and this row's
                // position. When the weak reference has been cleared, the RecyclerView argument is
                // null.
                topHolder.contentBgImage.resetScroll(recyclerViewRef.get(), position)

                topHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Both branches log with the promotion title as page title and click
                        // label. Webtoon promotions log contentId with type "webtoon"; other
                        // promotions log "0" with type "custom".
                        var tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy
                        // Webtoon promotions emit the holder, while event promotions emit the
                        // TopPromotion item itself.
                        if (data.isWebtoonType) {
                            itemClickPromotionSubject.onNext(topHolder)
                            sendLogClickEvent(tiaraActionName, data.contentId.toString(), "webtoon", data.title, tiaraClickCopy, data.title)
                        } else {
                            itemClickPromotionEventSubject.onNext(data)
                            sendLogClickEvent(tiaraActionName, "0", "custom", data.title, tiaraClickCopy, data.title)
                        }
                    }
                })
            }
            VIEW_TYPE_CATEGORY -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopCategory
                val categoryHolder = holder as TopCategoryHolder
                categoryHolder.titleText.text = data.categoryTitle
                categoryHolder.subtitleText.text = data.categorySubTitle
                // The subtitle hides only when it is null; an empty string keeps the view visible
                // with empty text.
                categoryHolder.subtitleText.visibility = if (data.categorySubTitle == null) View.GONE else View.VISIBLE
                val moreButtonLink = data.moreButtonLink ?: ""
                // A null link becomes "", and an empty link hides the more button. A listener is
                // attached either way.
                categoryHolder.moreBtn.visibility = if (moreButtonLink.isEmpty()) View.GONE else View.VISIBLE
                categoryHolder.moreBtn.setOnClickListener(CategoryClickListener(moreButtonLink, this, data))
            }
            VIEW_TYPE_CATEGORY_FOR_TPS -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopCategoryForTPS
                val categoryHolder = holder as TopTPSCategoryHolder
                categoryHolder.titleText.text = data.categoryTitle
                categoryHolder.subtitleText.text = data.categorySubTitle
                categoryHolder.subtitleText.visibility = if (data.categorySubTitle != null) View.VISIBLE else View.GONE
                val moreButtonLink = data.moreButtonLink ?: ""
                // This branch never changes the more button's visibility, so the button keeps its
                // layout's visibility even when the link is empty.
                categoryHolder.moreBtn.setOnClickListener(MoreButtonClickListener(moreButtonLink, this, data))
            }
            VIEW_TYPE_RANK_WEBTOON -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopRankWebtoon
                val topHolder = holder as TopRankWebtoonHolder

                // init rank
                topHolder.rankText.setText(data.rankText)
                topHolder.rankText.setRankUpDown(data.rankSubText)
                topHolder.rankText.setBgColor(getDisplayTabColor(topHolder.rankText.resources, data.displayTab, data.isSectionTop))
                // Rows at or above collapsedPosition start their rank label at offset 1, and rows
                // below it at 0. So a row that onVisibleScrolled has already passed is not rebound
                // at 0.
                if (collapsedPosition < position) {
                    topHolder.rankText.setAnimateOffset(0f)
                } else {
                    topHolder.rankText.setAnimateOffset(1f)
                }

                // init title
                topHolder.contentTitleText.text = data.title

                // init thumbnail image view
                GlideManager.getInstance().loadImageIntoImageView(data.thumbnailImage, topHolder.contentThumbnailImage)

                // init bg
                val isDefaultBg = data.backgroundImage.isNullOrEmpty()
                // A null or empty backgroundImage falls back to rankBgImageUrl.
                if (isDefaultBg) {
                    GlideManager.getInstance().loadImageIntoImageView(data.rankBgImageUrl, topHolder.contentBgImage)
                } else {
                    GlideManager.getInstance().loadImageIntoImageView(data.backgroundImage, topHolder.contentBgImage)
                }
                // Ticket rows call disablePallexEffect instead of resetScroll. Other rows reset
                // scroll and pass true as the third argument only when their own backgroundImage
                // was loaded.
                if (data.isTicket) {
                    topHolder.contentBgImage.disablePallexEffect()
                } else {
                    topHolder.contentBgImage.resetScroll(recyclerViewRef.get(), position, !isDefaultBg)
                }

                // init icon
                topHolder.ticketView.visibility = if (data.isTicket) View.VISIBLE else View.GONE
                // The adult badge shows only when ageGrade equals 19.
                topHolder.adultImage.visibility = if (data.ageGrade == 19) View.VISIBLE else View.GONE

                topHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // App links and out links go to the custom subject as a string, with a
                        // null link sent as "". Any other rank item emits the holder instead. In
                        // both cases the log event is sent with type "webtoon" and rankText as the
                        // label.
                        if (data.isAppLink || data.isOutLink) {
                            itemClickCustomSubject.onNext(data.link ?: "")
                        } else {
                            itemClickWebtoonSubject.onNext(topHolder)
                        }
                        val tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy
                        sendLogClickEvent(tiaraActionName, data.contentId.toString(), "webtoon", data.title, tiaraClickCopy, data.rankText)
                    }
                })
            }
            VIEW_TYPE_RECOMMEND -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopRecommend
                val recommendHolder = holder as TopRecommendHolder

                recommendHolder.categoryText.text = data.categoryTitle

                val moreButtonLink = data.moreButtonLink ?: ""
                // A null or empty link hides the button. The listener reads data.moreButtonLink
                // again at click time and sends "" for null.
                recommendHolder.moreBtn.visibility = if (moreButtonLink.isEmpty()) View.GONE else View.VISIBLE
                recommendHolder.moreBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        itemClickMoreBtnSubject.onNext(data.moreButtonLink ?: "")
                    }
                })

                GlideManager.getInstance().loadImageIntoImageView(data.recommendThumbnailUrl, recommendHolder.contentThumbnailImage)

                // The solid colour is the ImageView's background, drawn behind whatever image
                // Glide later loads into the same view.
                recommendHolder.contentBgImage.setBackgroundColor(data.recommendBackgroundColor)
                GlideManager.getInstance().loadImageIntoImageView(data.recommendBackgroundUrl, recommendHolder.contentBgImage)
                recommendHolder.contentBgColor.setBackgroundColor(data.recommendContentBgColor)
                // The content area and the show button emit the same collectionId and send the
                // same "collection" log event, so changing one without the other makes the two
                // click targets disagree.
                recommendHolder.contentBgColor.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        itemClickRecommendSubject.onNext(data.collectionId)
                        val tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy
                        sendLogClickEvent(tiaraActionName, data.collectionId.toString(), "collection", data.recommendContentTitle, tiaraClickCopy, data.recommendContentTitle)
                    }
                })
                recommendHolder.contentTitleText.text = data.recommendContentTitle
                recommendHolder.contentDescriptionText.text = data.recommendContentDescription
                recommendHolder.contentMoreText.text = data.recommendContentMoreInfo
                recommendHolder.contentShowBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        itemClickRecommendSubject.onNext(data.collectionId)
                        val tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy
                        sendLogClickEvent(tiaraActionName, data.collectionId.toString(), "collection", data.recommendContentTitle, tiaraClickCopy, data.recommendContentTitle)
                    }
                })
            }
            VIEW_TYPE_NEW_WEBTOON -> {
                val horizontalViewData = getItem(position) as MainTopViewData.TopHorizontalContent
                val contentList = horizontalViewData.contentList
                // A null or empty list returns before anything is bound, so this bind sets no
                // pager adapter, listeners or click handler.
                if (contentList == null || contentList.isEmpty()) {
                    return
                }

                val topHolder = holder as TopNewWebtoonHolder
                val containerView = topHolder.itemView as ConstraintLayout

                // 현재 보여지는 컨텐츠 정보 및 adapter 초기 현재 아이템 셋팅
                val onPageChangeListener = object : InfiniteViewPager.OnPageChangeListener {
                    private var isFirst = true
                    private var currentId: Long = 0

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        val list = horizontalViewData.contentList ?: return

                        val alpha: Float
                        // The text fades out over the first half of a swipe and back in over the
                        // second half. Offset 0.25 gives 1 - (1 - 0.5^4) = 0.0625. Offset 0.5
                        // takes the else branch with t = 0, giving 0. Offset 0.75 gives 0.5^4 =
                        // 0.0625, rising to 1 as the offset nears 1.
                        if (positionOffset < 0.5f) {
                            alpha = 1.0f - DECELERATE_INTERPOLATOR.getInterpolation(positionOffset * 2)
                        } else {
                             alpha = ACCELERATE_INTERPOLATOR.getInterpolation((positionOffset-0.5f) * 2)
                        }

                        topHolder.groupAnimationViews.setAlpha(containerView, alpha)
                        topHolder.adultImage.alpha = alpha

                        // Before the midpoint the text describes the page at position; from the
                        // midpoint on, it describes the next page. The modulo wraps past the end:
                        // with 3 items, position 2 gives index (2+1) % 3 = 0.
                        val newData = if (positionOffset < 0.5f) list[position] else {
                            val nextIndex = (position + 1) % list.size
                            list[nextIndex]
                        }
                        // While the same content stays current nothing is rewritten, so the
                        // thumbnail is not reloaded on every scroll frame.
                        if (currentId == newData.contentId) {
                            return
                        }
                        currentId = newData.contentId

                        topHolder.titleText.text = newData.contentTitle
                        topHolder.artistText.text = newData.artistNames
                        topHolder.descriptionText.text = newData.contentDescription
                        topHolder.adultImage.visibility = if (newData.ageGrade == 19) View.VISIBLE else View.GONE

                        GlideManager.getInstance().loadImageIntoImageView(newData.thumbnailImageUrl, topHolder.contentThumbnailImage)
                    }

                    override fun onPageSelected(position: Int) {
                        // Only the first selection writes the texts here; later text changes come
                        // from onPageScrolled. Every selection is stored on the holder, so the
                        // next bind of this holder starts from that page.
                        if (isFirst) {
                            val list = horizontalViewData.contentList ?: return
                            val newData = list[position]

                            topHolder.titleText.text = newData.contentTitle
                            topHolder.artistText.text = newData.artistNames
                            topHolder.descriptionText.text = newData.contentDescription
                            topHolder.adultImage.visibility = if (newData.ageGrade == 19) View.VISIBLE else View.GONE
                        }
                        topHolder.horizontalListPosition = position
                        isFirst = false
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }

                topHolder.horizontalList.apply {
                    // 현재 보여지는 페이지와 좌우 2장씩의 페이지를 유지
                    offscreenPageLimit = 2

                    // Pages get 25dp of horizontal padding on each side and a 16dp gap between
                    // them, converted to pixels with the pager's own resources.
                    val padding = resources.getDipToPx(25f).toInt()
                    setPadding(padding, 0, padding, 0)

                    pageMargin = resources.getDipToPx(16f).toInt()

                    // Drops the listener of an earlier bind, which holds that bind's data.
                    clearOnPageChangeListeners()
                    addOnPageChangeListener(onPageChangeListener)

                    // The second argument is this row's RecyclerView position, not a page index;
                    // page backgrounds use it for resetScroll.
                    adapter = HorizontalAdapter(contentList, position)

                    // A holder whose horizontalListPosition is still -1 has never reported a
                    // selection and starts at contentList.size. Otherwise the pager returns to the
                    // page stored by onPageSelected.
                    currentItem = if (topHolder.horizontalListPosition < 0) contentList.size else topHolder.horizontalListPosition
                }

                // Clicks on the description are handed to TopNewWebtoonClickListener together with
                // this holder.
                topHolder.descriptionText.setOnClickListener(TopNewWebtoonClickListener(topHolder))
            }
            VIEW_TYPE_HORIZONTAL_CONTENT_2 -> {
                val horizontalViewData = getItem(position) as MainTopViewData.TopHorizontal2Content
                val contentList = horizontalViewData.contentList
                if (contentList == null || contentList.isEmpty()) {
                    return
                }

                val topHolder = holder as TopHorizontal2Holder
                val containerView = topHolder.itemView as ConstraintLayout

                // 현재 보여지는 컨텐츠 정보 및 adapter 초기 현재 아이템 셋팅
                val onPageChangeListener = object : InfiniteViewPager.OnPageChangeListener {
                    private var isFirst = true
                    private var currentId: Long = 0

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // Same fade curve as the first pager, applied to textGroup. Here alpha is
                        // set before the null list check, so the fade still runs when the list is
                        // null.
                        val alpha = if (positionOffset < 0.5f) {
                            1.0f - DECELERATE_INTERPOLATOR.getInterpolation(positionOffset * 2)
                        } else {
                             ACCELERATE_INTERPOLATOR.getInterpolation((positionOffset-0.5f) * 2)
                        }

                        topHolder.textGroup.setAlpha(containerView, alpha)

                        val list = horizontalViewData.contentList ?: return
                        // Same midpoint and wrap rule as the first pager; this row has no
                        // thumbnail or badge and shows a like count instead.
                        val newData = if (positionOffset < 0.5f) list[position] else {
                            val nextIndex = (position + 1) % list.size
                            list[nextIndex]
                        }
                        if (currentId == newData.contentId) {
                            return
                        }
                        currentId = newData.contentId

                        topHolder.descriptionText.text = newData.contentDescription
                        topHolder.titleText.text = newData.contentTitle
                        // The like count is formatted through the R.string.recommand_count
                        // resource.
                        topHolder.recommandCountText.text = topHolder.recommandCountText.resources.getString(R.string.recommand_count, newData.likeCount)
                    }

                    override fun onPageSelected(position: Int) {
                        if (isFirst) {
                            val list = horizontalViewData.contentList ?: return
                            // The first selection fills the texts directly, as in the first pager.
                            val newData = list[position]
                            topHolder.descriptionText.text = newData.contentDescription
                            topHolder.titleText.text = newData.contentTitle
                            topHolder.recommandCountText.text = topHolder.recommandCountText.resources.getString(R.string.recommand_count, newData.likeCount)
                        }
                        topHolder.horizontalListPosition = position
                        isFirst = false
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }

                topHolder.horizontalList.apply {
                    // 현재 보여지는 페이지와 좌우 2장씩의 페이지를 유지
                    offscreenPageLimit = 2

                    // get width
                    viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredLayoutListener(this))

                    // Drops the listener of an earlier bind, which holds that bind's data.
                    clearOnPageChangeListeners()
                    addOnPageChangeListener(onPageChangeListener)

                    // Unlike HorizontalAdapter, this adapter gets no outer position, and its pages
                    // load a thumbnail without a scrollable background.
                    adapter = Horizontal2Adapter(contentList)

                    // Starting page follows the same rule as the first pager: contentList.size on
                    // a new holder, otherwise the last stored selection.
                    currentItem = if (topHolder.horizontalListPosition < 0) contentList.size else topHolder.horizontalListPosition
                }
            }
            VIEW_TYPE_RANK_LEAGUETOON -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopRankLeaguetoon
                val topHolder = holder as TopRankLeaguetoonHolder

                // init rank
                topHolder.rankText.setText(data.rankText)
                topHolder.rankText.setRankUpDown(data.rankSubText)
                topHolder.rankText.setBgColor(getDisplayTabColor(topHolder.rankText.resources, data.displayTab, data.isSectionTop))
                // Same offset rule as the webtoon rank rows, so ranks of both kinds line up after
                // a rebind.
                if (collapsedPosition < position) {
                    topHolder.rankText.setAnimateOffset(0f)
                } else {
                    topHolder.rankText.setAnimateOffset(1f)
                }

                topHolder.contentTitleText.text = data.title

                GlideManager.getInstance().loadImageIntoImageView(data.thumbnailImage, topHolder.contentThumbnailImage)
                // The background goes through a BlurTransformation built on the app context. The
                // remaining arguments of this GlideManager overload are passed as null, 0 and
                // false.
                GlideManager.getInstance().loadImageIntoImageView(
                        data.rankBgImageUrl, topHolder.contentBgImage, null, null, 0, 0, false,
                        BlurTransformation(AppContextHolder.getContext(), 3, 1)
                )
                // Unlike webtoon ranks, leaguetoon rows always reset scroll with two arguments and
                // have no ticket case.
                topHolder.contentBgImage.resetScroll(recyclerViewRef.get(), position)

                topHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Emits the item itself and logs type "leaguetoon" with rankText as the
                        // label.
                        itemClickLeaguetoonSubject.onNext(data)
                        val tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy
                        sendLogClickEvent(tiaraActionName, data.contentId.toString(), "leaguetoon", data.title, tiaraClickCopy, data.rankText)
                    }
                })
            }
            VIEW_TYPE_RANK_CUSTOM -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopRankCustom
                val topHolder = holder as TopRankWebtoonHolder

                // init rank
                topHolder.rankText.setText(data.rankText)
                // Custom ranks always use a black label, never set rank up/down text and always
                // hide the adult badge; displayTab and ageGrade are not consulted.
                topHolder.rankText.setBgColor(Color.BLACK)
                if (collapsedPosition < position) {
                    topHolder.rankText.setAnimateOffset(0f)
                } else {
                    topHolder.rankText.setAnimateOffset(1f)
                }

                topHolder.contentTitleText.text = data.contentTitle

                GlideManager.getInstance().loadImageIntoImageView(data.thumbnailImageUrl, topHolder.contentThumbnailImage)
                GlideManager.getInstance().loadImageIntoImageView(data.rankBgImageUrl, topHolder.contentBgImage)
                topHolder.contentBgImage.resetScroll(recyclerViewRef.get(), position)

                topHolder.adultImage.visibility = View.GONE

                topHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The link goes out as a string, with null sent as "". The log uses
                        // content id "0" and type "leaguetoon".
                        itemClickCustomSubject.onNext(data.link ?: "")
                        val tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy
                        sendLogClickEvent(tiaraActionName, "0", "leaguetoon", data.contentTitle, tiaraClickCopy, data.rankText)
                    }
                })
            }
            VIEW_TYPE_DA -> {
                val adHolder = holder as AdvertisementHolder
                val item = getItem(position)
                val data = item as MainTopViewData.TopDAInfo
                // An ad loader is created on every bind from the holder's context, which must be a
                // FragmentActivity or the cast throws.
                adHolder.createAdLoader(adHolder.itemView.context as FragmentActivity, "ad.type.top", data.postfixADKey)
                // Only the first ad bind since construction or the last initAD passes true; later
                // binds call the one-argument bindView.
                if (isLoadAd) {
                    adHolder.bindView(data)
                } else {
                    isLoadAd = true
                    adHolder.bindView(data, true)
                }
            }
            VIEW_TYPE_TARGET_PROMOTION_1 -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopTargetPromotion
                val topHolder = holder as TopTargetPromotionViewHolder

                // The label is shown in the rank text view, with the same offset rule as the rank
                // rows.
                topHolder.rankTextView.setText(data.label)

                if (collapsedPosition < position) {
                    topHolder.rankTextView.setAnimateOffset(0f)
                } else {
                    topHolder.rankTextView.setAnimateOffset(1f)
                }

                // A null or empty title or reward hides its view. The views are nullable because
                // findViewById returns null when a layout lacks them. cashText follows reward's
                // emptiness but receives no text here.
                topHolder.titleView?.apply { if (data.title.isNullOrEmpty()) visibility = View.GONE else setText(data.title) }
                topHolder.rewardText?.apply { if (data.reward.isNullOrEmpty()) visibility = View.GONE else setText(data.reward) }
                topHolder.cashText?.apply { if (data.reward.isNullOrEmpty()) visibility = View.GONE }

                topHolder.descriptionText.setText(data.description)

                // init thumbnail image
                GlideManager.getInstance().loadImageIntoImageView(data.thumbnailImageUrl, topHolder.thumbnailImageView)

                var color = data.backgroundColor
                // The item's colour is passed through getColorWithAlpha with 0.1 before it fills
                // bgColorView.
                color = getColorWithAlpha(color, 0.1f)
                topHolder.bgColorView.setBackgroundColor(color)

                // init bg image
                GlideManager.getInstance().loadImageIntoImageView(data.backgroundImageUrl, topHolder.bgImageView)

                topHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        itemClickTargetPromotionSubject.onNext(topHolder)
                        val tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy

                        // Target promotion logs do not use sendLogClickEvent. They carry
                        // promotionId, tiaraPromotionName and the campaign fields. A null action
                        // name is sent as "Unknown", and a null promotion name as an empty click
                        // label.
                        UserEventLog.sendTopEventClick(
                            tiaraActionName ?: "Unknown",
                            PageMeta(
                                data.promotionId.toString(),
                                "promotion",
                                data.tiaraPromotionName,
                                eqCpt1 = data.campaignTitle,
                                eqCpt2 = data.campaignId.toString()
                            ),
                            Click(
                                data.tiaraPromotionName ?: "",
                                copy = tiaraClickCopy
                            )
                        )
                    }
                })
            }
            VIEW_TYPE_TARGET_PROMOTION_2 -> {
                val item = getItem(position)
                val data = item as MainTopViewData.TopTargetPromotionCash
                val topHolder = holder as TopTargetPromotionViewHolder

                topHolder.rankTextView.setText(data.label)

                if (collapsedPosition < position) {
                    topHolder.rankTextView.setAnimateOffset(0f)
                } else {
                    topHolder.rankTextView.setAnimateOffset(1f)
                }

                // The cash variant sets the reward whenever the view exists and leaves the title
                // and cashText untouched.
                topHolder.rewardText?.apply { setText(data.reward) }

                topHolder.descriptionText.setText(data.description)

                // init thumbnail image
                GlideManager.getInstance().loadImageIntoImageView(data.thumbnailImageUrl, topHolder.thumbnailImageView)

                // bgColor is applied as is, without the alpha step used by the first variant, and
                // no background image is loaded.
                topHolder.bgColorView.setBackgroundColor(data.bgColor)

                topHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Emits the holder on the cash subject; the log payload is built the same
                        // way as for the first variant.
                        itemClickTargetPromotionCashSubject.onNext(topHolder)
                        val tiaraActionName = data.tiaraActionName
                        val tiaraClickCopy = data.tiaraClickCopy

                        UserEventLog.sendTopEventClick(
                            tiaraActionName ?: "Unknown",
                            PageMeta(
                                data.promotionId.toString(),
                                "promotion",
                                data.tiaraPromotionName,
                                eqCpt1 = data.campaignTitle,
                                eqCpt2 = data.campaignId.toString()
                            ),
                            Click(
                                data.tiaraPromotionName ?: "",
                                copy = tiaraClickCopy
                            )
                        )
                    }
                })
            }
        }
    }

    /**
     * Recycling clears the pager adapters of the two horizontal rows and unbinds the ad holder.
     * Dropping the weak ad reference here keeps reloadAD from rebinding a recycled holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is TopNewWebtoonHolder) {
            (holder.horizontalList.adapter as? HorizontalAdapter)?.clearAdapter()
        } else if(holder is TopHorizontal2Holder) {
            (holder.horizontalList.adapter as? Horizontal2Adapter)?.clearAdapter()
        } else if (holder is AdvertisementHolder) {
            holder.unbindView()
            advertisementHolderRef = null
        }
    }

    /**
     * Row height reported to the base adapter, read from R.dimen.main_top_height.
     */
    override fun getViewHolderHeight(): Int {
        return AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.main_top_height)
    }

    /**
     * True only when the adapter holds exactly two items; any other count, including zero, gives
     * false.
     */
    override fun isContainLoadingView(): Boolean {
        return itemCount == 2
    }

    /**
     * A null action name logs as "Unknown" and a null label as "". The title fills both the page
     * title and eqCpt1, and contentId fills both the page id and eqCpt2.
     */
    private fun sendLogClickEvent(actionName: String?, contentId: String, type: String, title: String?, clickCopy: String?, label: String?) {
        UserEventLog.sendTopEventClick(
            actionName ?: "Unknown",
            PageMeta(contentId, type, title, eqCpt1 = title, eqCpt2 = contentId),
            Click(label ?: "", copy = clickCopy)
        )
    }

    /**
     * Emits the whole HorizontalItem on the new-webtoon subject and logs it as type "webtoon",
     * with its title as the label.
     */
    internal fun clickNewWebtoonContent(content: HorizontalItem) {
        val contentId = content.contentId
        val contentTitle = content.contentTitle
        itemClickNewWebtoonSubject.onNext(content)
        val tiaraActionName = content.tiaraActionName
        val tiaraClickCopy = content.tiaraClickCopy
        sendLogClickEvent(tiaraActionName, contentId.toString(), "webtoon", contentTitle, tiaraClickCopy, contentTitle)
    }

    /**
     * Emits only the content id, not the item, and logs with type "episode".
     */
    internal fun clickEpisodeContent(content: HorizontalItem) {
        val contentId = content.contentId
        val contentTitle = content.contentTitle
        itemClickEpisodeSubject.onNext(contentId)
        val tiaraActionName = content.tiaraActionName
        val tiaraClickCopy = content.tiaraClickCopy
        sendLogClickEvent(tiaraActionName, contentId.toString(), "episode", contentTitle, tiaraClickCopy, contentTitle)
    }

    /**
     * Pager adapter for the first horizontal row. As an inner class it reaches the outer
     * recyclerViewRef and clickNewWebtoonContent, and mainTopAdapter exposes the outer instance.
     */
    inner class HorizontalAdapter(contentList: MutableList<HorizontalItem>, private val pagerPosition: Int) : SimplePagerAdapter<HorizontalItem, HorizontalHolder>(contentList) {
        val mainTopAdapter: MainTopAdapter get() = this@MainTopAdapter

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): HorizontalHolder {
            return HorizontalHolder(parent.inflate(R.layout.view_list_item_horizontal))
        }

        /**
         * Each page loads its background, resets its scroll against the outer row's position, and
         * attaches one listener to the image and another to the touch intercept view, both holding
         * this adapter and the item.
         */
        override fun onBindViewHolder(holder: HorizontalHolder, position: Int) {
            val item = getItem(position)
            holder.contentBgImage.apply {
                GlideManager.getInstance().loadImageIntoImageView(item.backgroundImageUrl, this)
                resetScroll(recyclerViewRef.get(), pagerPosition)
                setOnClickListener(HorizontalClickListener(this@HorizontalAdapter, item))
            }
            holder.touchIntercept.setOnClickListener(HorizontalApplyClickListener(this@HorizontalAdapter, item))
        }

        /**
         * Routes the item at the pager's currentPosition through clickNewWebtoonContent, which
         * emits and logs it.
         */
        fun clickCurrentContent() {
            val item = getItem(currentPosition)
            clickNewWebtoonContent(item)
        }
    }

    inner class Horizontal2Adapter(contentList: MutableList<HorizontalItem>) : SimplePagerAdapter<HorizontalItem, Horizontal2Holder>(contentList) {
        val mainTopAdapter: MainTopAdapter get() = this@MainTopAdapter

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): Horizontal2Holder {
            return Horizontal2Holder(parent.inflate(R.layout.view_list_item_horizontal_2))
        }

        override fun onBindViewHolder(holder: Horizontal2Holder, position: Int) {
            val item = getItem(position)
            holder.episodeImage.apply {
                GlideManager.getInstance().loadImageIntoImageView(item.thumbnailImageUrl, this)
                setOnClickListener(Horizontal2ClickListener(this@Horizontal2Adapter, item))
            }
            holder.touchIntercept.setOnClickListener(Horizontal2ApplyClickListener(this@Horizontal2Adapter, item))
        }

        /**
         * After the base handling, only the primary page's id_touch_intercept view is enabled, and
         * every other page's is disabled. Indexes with no view, or views without that child, are
         * skipped.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)

            for (i in 0 until itemCount) {
                container.apply {
                    getView(i)?.findViewById<View>(R.id.id_touch_intercept)?.isEnabled = position == i
                }
            }
        }
    }

    class HorizontalHolder(itemView: View) : SimplePagerAdapter.ViewHolder(itemView) {
        val contentBgImage: ScrollableImageView = itemView.findViewById(R.id.id_img_bg)
        val touchIntercept: View = itemView.findViewById(R.id.id_touch_intercept)
    }

    class Horizontal2Holder(itemView: View) : SimplePagerAdapter.ViewHolder(itemView) {
        val episodeImage: ImageView = itemView.findViewById(R.id.id_img_episode)
        val touchIntercept: View = itemView.findViewById(R.id.id_touch_intercept)
    }

    class TopPromotionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.id_text_title)
        val contentTitleText: TextView = itemView.findViewById(R.id.id_text_content_title)
        val webtoonThumbnailImage: ImageView = itemView.findViewById(R.id.id_img_webtoon_thumbnail)
        val eventThumbnailImage: ImageView = itemView.findViewById(R.id.id_img_event_thumbnail)
        val contentBgImage: ScrollableImageView = itemView.findViewById(R.id.id_img_content_bg)
        val contentDescriptionText: TextView = itemView.findViewById(R.id.id_text_content_description)
    }

    class TopRecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryText: TextView = itemView.findViewById(R.id.id_text_category_title)
        val moreBtn: TextView = itemView.findViewById(R.id.id_btn_more)
        val contentThumbnailImage: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val contentBgImage: ImageView = itemView.findViewById(R.id.id_img_background)
        val contentBgColor: View = itemView.findViewById(R.id.id_bg_content)
        val contentTitleText: TextView = itemView.findViewById(R.id.id_text_content_title)
        val contentDescriptionText: TextView = itemView.findViewById(R.id.id_text_content_description)
        val contentMoreText: TextView = itemView.findViewById(R.id.id_text_content_more)
        val contentShowBtn: Button = itemView.findViewById(R.id.id_btn_content_show)
    }

    class TopCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.id_text_title)
        val subtitleText: TextView = itemView.findViewById(R.id.id_text_subtitle)
        val moreBtn: TextView = itemView.findViewById(R.id.id_btn_more)
    }

    class TopTPSCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.id_text_title)
        val subtitleText: TextView = itemView.findViewById(R.id.id_text_subtitle)
        val moreBtn: TextView = itemView.findViewById(R.id.id_btn_more)
    }

    class TopRankWebtoonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rankText: RankTextView = itemView.findViewById(R.id.id_text_rank)
        val contentThumbnailImage: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val contentBgImage: ScrollableImageView = itemView.findViewById(R.id.id_img_bg)
        val contentTitleText: TextView = itemView.findViewById(R.id.id_text_title)
        val adultImage: View = itemView.findViewById(R.id.id_img_adult)
        val ticketView: View = itemView.findViewById(R.id.id_img_ticket)
    }

    class TopRankLeaguetoonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rankText: RankTextView = itemView.findViewById(R.id.id_text_rank)
        val contentThumbnailImage: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val contentBgImage: ScrollableImageView = itemView.findViewById(R.id.id_img_bg)
        val contentTitleText: TextView = itemView.findViewById(R.id.id_text_title)
    }

    /**
     * horizontalListPosition starts at -1 and survives rebinding, because it lives on the holder
     * rather than on the item.
     */
    class TopNewWebtoonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var horizontalListPosition = -1
        val horizontalList: InfiniteViewPager = itemView.findViewById(R.id.id_list_pager)
        val contentThumbnailImage: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val titleText: TextView = itemView.findViewById(R.id.id_text_title)
        val artistText: TextView = itemView.findViewById(R.id.id_text_artist)
        val descriptionText: TextView = itemView.findViewById(R.id.id_text_description)
        val adultImage: View = itemView.findViewById(R.id.id_img_adult)
        val groupAnimationViews: GroupAnimation = itemView.findViewById(R.id.id_group_views)
    }

    class TopHorizontal2Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Same starting value and lifetime as TopNewWebtoonHolder.horizontalListPosition.
         */
        var horizontalListPosition = -1
        val horizontalList: InfiniteViewPager = itemView.findViewById(R.id.id_list_pager)
        val descriptionText: TextView = itemView.findViewById(R.id.id_text_description)
        val titleText: TextView = itemView.findViewById(R.id.id_text_title)
        val recommandCountText: TextView = itemView.findViewById(R.id.id_text_recommend_count)
        val textGroup: GroupAnimation = itemView.findViewById(R.id.id_group_texts)
    }

    class TopFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goTopButton: View = itemView.findViewById(R.id.id_btn_go_top)
    }

    /**
     * Shared by both target promotion layouts. Nullable fields can be missing from a layout;
     * findViewById then returns null, and both bind and onFlex skip them. onFlex is the
     * FlexibleViewHolder hook called with the row's flex offset.
     */
    class TopTargetPromotionViewHolder(itemView: View) : FlexibleLinearLayoutManager.FlexibleViewHolder(itemView) {
        val thumbnailImageView: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val bgColorView: View = itemView.findViewById(R.id.id_bg_color)
        val bgImageView: FitWidthTransImageView? = itemView.findViewById(R.id.id_img_bg) // promotion 1
        val couponImageView: View? = itemView.findViewById(R.id.id_img_ticket)
        val rightLine: View? = itemView.findViewById(R.id.id_line_vertical)
        val rankTextView: RankTextView = itemView.findViewById(R.id.id_text_rank)
        val titleView: TextView? = itemView.findViewById(R.id.id_text_title)
        val rewardText: AppCompatTextView? = itemView.findViewById(R.id.id_text_reward)
        val cashText: View? = itemView.findViewById(R.id.id_text_cash) // promotion 2
        val descriptionText: TextView = itemView.findViewById(R.id.id_text_description)
        /**
         * descInterpolator maps t to t^4; bgInterpolator uses the default factor and maps t to
         * t^2.
         */
        val descInterpolator = AccelerateInterpolator(2f)
        val bgInterpolator = AccelerateInterpolator()

        /**
         * Drives the row's shrink from flexOffset, where 0 gives full size and 1 the smallest
         * scale. The thumbnail scales from 1 down to targetScaleMin; for example, flexOffset 0.5
         * gives 0.72131145 + 0.5 × 0.27868855 ≈ 0.8607.
         */
        override fun onFlex(flexOffset: Float) {
            val restFlex = 1.0f - flexOffset

            val targetPromotionImageWidth = thumbnailImageView.width
            // Half the gap between the thumbnail's and the colour view's left edges. At flexOffset
            // 1 the thumbnail moves left by that whole half gap.
            val translationX = (thumbnailImageView.left - bgColorView.left) / 2f
            val targetScaleMin = 0.72131145f
            val targetScaleIncrease = 1.0f - targetScaleMin // (1 - targetScaleMin)
            // The FlexibleConstraintLayout's visibleHeight is subtracted from the thumbnail's
            // bottom. itemView must be that layout class, or the cast throws.
            val thumbnailGroupHeight = thumbnailImageView.bottom - (itemView as FlexibleConstraintLayout).visibleHeight
            val visibleHeight = thumbnailGroupHeight

            val scale = targetScaleMin + restFlex * targetScaleIncrease

            thumbnailImageView.translationX = -translationX * flexOffset
            // fixed position
            thumbnailImageView.translationY = -visibleHeight.toFloat()
            // The pivot sits at the bottom centre, so scaling keeps the thumbnail's bottom edge in
            // place.
            thumbnailImageView.pivotX = targetPromotionImageWidth / 2f
            thumbnailImageView.pivotY = thumbnailImageView.height.toFloat()
            thumbnailImageView.scaleX = scale
            thumbnailImageView.scaleY = scale

            bgImageView?.apply {
                // With bgInterpolator, flexOffset 0.5 gives a background alpha of 0.25. The
                // background image and the coupon move up by as much as 34dp as the row flexes.
                alpha = bgInterpolator.getInterpolation(flexOffset)
                imageTransY(-resources.getDipToPx(34f) * flexOffset)
            }

            couponImageView?.apply {
                alpha = flexOffset
                translationY = -resources.getDipToPx(34f) * flexOffset
            }

            rightLine?.apply {
                alpha = flexOffset
            }

            // The texts show only while restFlex is above 0.5. For example, flexOffset 0.25 gives
            // restFlex 0.75 and descOffset 0.5, so title alpha 0.5 and description alpha 0.5^4 =
            // 0.0625. Any flexOffset of 0.5 or more hides them.
            val descOffset = if(restFlex > 0.5f) (restFlex - 0.5f) * 2f else 0f
            titleView?.apply { alpha = descOffset }
            rewardText?.apply { alpha = descOffset}
            cashText?.apply { alpha = descOffset}
            descriptionText.apply { alpha = descInterpolator.getInterpolation(descOffset) }
        }
    }

    /**
     * Records the first visible ad holder when none is tracked. After that, only a position beyond
     * collapsedPosition does anything: it raises collapsedPosition for any holder type, and posts
     * a collapse runnable for rank, leaguetoon and target promotion holders. So each position
     * triggers at most once, and scrolling back up triggers nothing.
     */
    override fun onVisibleScrolled(holder: RecyclerView.ViewHolder, position: Int, dx: Int, dy: Int) {
        if (holder is AdvertisementHolder) {
            if (advertisementHolderRef?.get() == null) {
                advertisementHolderRef = WeakReference(holder)
            }
        }

        if (position <= collapsedPosition) {
            return
        }
        collapsedPosition = position
        when (holder) {
            is TopRankWebtoonHolder -> {
                // Handler() binds to the calling thread's Looper, so the runnable runs on a later
                // pass of that loop rather than inside this scroll callback.
                Handler().post(CollapseRankWebtoonRunnable(holder))
            }
            is TopRankLeaguetoonHolder -> {
                Handler().post(CollapseRankLeaguetoonRunnable(holder))
            }
            is TopTargetPromotionViewHolder -> {
                Handler().post(CollapseTargetPromotionRunnable(holder))
            }
        }
    }

    /**
     * An ad holder scrolling out clears the tracked reference; other holders are ignored.
     */
    override fun onInVisibleScrolled(holder: RecyclerView.ViewHolder, position: Int, dx: Int, dy: Int) {
        if (holder is AdvertisementHolder) {
            advertisementHolderRef = null
        }
    }

    /**
     * The pending holder list is cleared before the new list is handed to the base adapter.
     */
    override fun submitList(data: MutableList<ViewData>?) {
        clearPendingViewHolder()
        super.submitList(data)
    }

    /**
     * Makes the next ad bind pass true to bindView again.
     */
    fun initAD() {
        isLoadAd = false
    }

    /**
     * Resets the flag, then unbinds the tracked ad holder and, if it still has an adapter
     * position, rebinds it at once with true. The cast assumes the item at that position is a
     * TopDAInfo. With no tracked holder, only the flag changes.
     */
    fun reloadAD() {
        initAD()
        advertisementHolderRef?.get()?.apply {
            unbindView()
            if (adapterPosition >= 0) {
                val item = getItem(adapterPosition)
                bindView(item as MainTopViewData.TopDAInfo, true)
            }
        }
    }

    companion object {
        /**
         * Item id bases: header and loading are fixed negative ids, and getItemId adds the
         * position to each of the others.
         */
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_HEADER = -4000
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_LOADING = -2000

        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_PROMOTION = 1000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_CATEGORY = RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_PROMOTION
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_WEBTOON_RANK = 2000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_HORIZONTAL_CONTENT = 3000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_LEAGUETOON_RANK = 4000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_CUSTOM_RANK = 5000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_RECOMMEND = 6000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_HORIZONTAL_CONTENT_2 = 7000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_FOOTER = 8000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_TARGET_PROMOTION = 9000L
        private const val RECYCLER_VIEW_ITEM_ID_MODIFIER_TOP_DA = 1000L

        /**
         * View type values. Header and loading use the inherited RECYCLER_VIEW_ITEM_VIEW_TYPE
         * constants instead, so these values must not collide with them.
         */
        const val VIEW_TYPE_PROMOTION = 1
        const val VIEW_TYPE_CATEGORY = 2
        const val VIEW_TYPE_CATEGORY_FOR_TPS = 200
        const val VIEW_TYPE_RANK_WEBTOON = 3
        const val VIEW_TYPE_NEW_WEBTOON = 4
        const val VIEW_TYPE_RECOMMEND = 5
        const val VIEW_TYPE_RANK_LEAGUETOON = 6
        const val VIEW_TYPE_HORIZONTAL_CONTENT_2 = 7
        const val VIEW_TYPE_RANK_CUSTOM = 8
        const val VIEW_TYPE_FOOTER = 9
        const val VIEW_TYPE_DA = 10
        const val VIEW_TYPE_TARGET_PROMOTION_1 = 100
        const val VIEW_TYPE_TARGET_PROMOTION_2 = 101
    }
}
