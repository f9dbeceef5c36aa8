/*
 * Binds a RecyclerView list of sealed MainGidamooViewData rows to six holder kinds: header,
 * full-page loading, more-loading, ad, ranked or plain comic items, and a one-time animated
 * promotion card. getItemViewType maps each item subtype to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the views; onViewRecycled releases
 * images and ad bindings for the same types. Item and header clicks go out through two
 * PublishSubjects. The owner fragment, set through setOwnerFragment, supplies the lifecycle that
 * ad holders need. resetData and setUserVisible drive the shared flags that control ad loading and
 * the promotion animation.
 */
package net.daum.android.webtoon.ui.main.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.CircleScaleWaveView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.gidamoo.MainGidamooViewData
import net.daum.android.webtoon.framework.util.NumberUtils
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.framework.viewmodel.main.FinishType
import net.daum.android.webtoon.framework.viewmodel.main.SortType
import net.daum.android.webtoon.ui.ad.ListAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager
import net.daum.android.webtoon.ui.common.EmptyHolder
import net.daum.android.webtoon.ui.common.EmptyLoadingHolder
import net.daum.android.webtoon.ui.common.HeaderHolder

open class MainGidamooAdapter : MainBaseAdapter() {

    /**
     * View-type ids local to this adapter; header, empty and loading ids are inherited from the
     * base adapter. A missing or unknown type falls through to the plain item layout in
     * onCreateViewHolder.
     */
    private var VIEW_TYPE_NORMAL = 0
    private val VIEW_TYPE_NORMAL_RANK = 1
    private val VIEW_TYPE_PROMOTION = 2
    private val VIEW_TYPE_AD = 5
    private val VIEW_TYPE_BOTTOM = 6

    /**
     * Held weakly so the adapter does not keep the fragment alive; every use reads it through
     * get() and returns early if it has been collected.
     */
    private var weakRefFragment: WeakReference<Fragment>? = null

    companion object {
        /**
         * Key under which the ad manager groups this list's ads, used for holder lifecycles, range
         * reset and observer removal.
         */
        const val AD_KEY = "MainGidamoo"
    }

    private var isLoading = false
    /**
     * Adapter positions whose ad has already been requested; the first bind of a position loads,
     * later binds reuse the loaded ad. Cleared only by resetData.
     */
    private val adLoadedMap = SparseBooleanArray()
    private var isVisibleToUser = false
    /**
     * Set only when the promotion's progress animation ends, so the card animates once per data
     * set until resetData clears it.
     */
    private var isPromotionAnimated = false
    private val decelerateInterpolator = DecelerateInterpolator()

    /**
     * PublishSubjects emit only to current subscribers, so clicks made before a subscription are
     * dropped. The getters below hand out the subjects themselves as Observables.
     */
    private val itemClickSubject = PublishSubject.create<MainGidamooHolder>()
    private val itemClickHeaderSubject = PublishSubject.create<Int>()
    fun getItemClickHeaderObservable(): Observable<Int> {
        return itemClickHeaderSubject
    }

    fun getItemClickObservable(): Observable<MainGidamooHolder> {
        return itemClickSubject
    }

    fun setOwnerFragment(fragment: Fragment) {
        weakRefFragment = WeakReference(fragment)
    }

    /**
     * Common base that exposes the thumbnail, so one click stream can carry rank, plain and
     * promotion holders alike.
     */
    open class MainGidamooHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
    }

    class MainGidamooNormalHolder(itemView: View) : MainGidamooHolder(itemView) {

        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val mTextTag: TextView = itemView.findViewById(R.id.id_text_tag)
        val mTextArtist: TextView = itemView.findViewById(R.id.id_text_artist)
        val mImageUp: ImageView = itemView.findViewById(R.id.id_img_up)
        val mImageAdult: ImageView = itemView.findViewById(R.id.id_img_adult)
    }

    class MainGidamooRankHolder(itemView: View) : MainGidamooHolder(itemView) {

        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_rank_title)
        val mTextRank: TextView = itemView.findViewById(R.id.id_text_rank)
        val mTextRankChange: TextView = itemView.findViewById(R.id.id_text_rank_change)
        val mTextRankChangeNew: TextView = itemView.findViewById(R.id.id_text_rank_change_new)

        val mTextArtist: TextView = itemView.findViewById(R.id.id_text_rank_artist)
        val mImageUp: ImageView = itemView.findViewById(R.id.id_img_rank_up)
        val mImageAdult: ImageView = itemView.findViewById(R.id.id_img_rank_adult)
    }

    class MainGidamooPromotionHolder(itemView: View) : MainGidamooHolder(itemView) {

        val mLayoutPromotion: RelativeLayout = itemView.findViewById(R.id.id_layout_promotion)
        val mTextWebtoonTitle: TextView = itemView.findViewById(R.id.id_text_webtoon_title)
        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_promotion_title)
        val mTextTag: TextView = itemView.findViewById(R.id.id_text_promotion_tag)
        val mTextArtist: TextView = itemView.findViewById(R.id.id_text_promotion_artist)
        val mViewCircle: CircleScaleWaveView = itemView.findViewById(R.id.id_view_circle)
    }

    /**
     * Narrows the base item type; an item that is not MainGidamooViewData throws
     * ClassCastException here.
     */
    override fun getItem(position: Int): MainGidamooViewData {
        return super.getItem(position) as MainGidamooViewData
    }

    override fun getItemViewType(position: Int): Int {
        // The first row is always the header
        if (position == 0) return VIEW_TYPE_HEADER

        // The when is used as an expression without else, so the compiler requires every
        // MainGidamooViewData subtype to be mapped; a new subtype must be added here.
        return when(getItem(position)) {
            is MainGidamooViewData.GidamooHeader -> VIEW_TYPE_HEADER
            is MainGidamooViewData.GidamooLoading -> VIEW_TYPE_EMPTY
            is MainGidamooViewData.GidamooMoreLoading -> VIEW_TYPE_LOADING
            is MainGidamooViewData.GidamooItem -> VIEW_TYPE_NORMAL
            is MainGidamooViewData.GidamooRankItem -> VIEW_TYPE_NORMAL_RANK
            is MainGidamooViewData.GidamooDaInfo -> VIEW_TYPE_AD
            is MainGidamooViewData.GidamooPromotion -> VIEW_TYPE_PROMOTION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // header
            VIEW_TYPE_HEADER -> {
                val view = parent.inflate(R.layout.main_empty_view)
                HeaderHolder(view)
            }

            // full-page loading
            VIEW_TYPE_EMPTY -> {
                val view = parent.inflate(R.layout.main_empty_loading_view)
                // The loading row is made taller than the visible list by the splash end height,
                // so it fills the screen even after the header offset.
                view.layoutParams.height = parent.measuredHeight + parent.context.resources.getDimensionPixelSize(R.dimen.splash_end_height)

                EmptyLoadingHolder(view)
            }

            // more loading
            VIEW_TYPE_LOADING -> {
                val view = parent.inflate(R.layout.main_more_loading_view)
                EmptyHolder(view)
            }

            VIEW_TYPE_AD -> {
                val view = parent.inflate(R.layout.main_ad_view)
                ListAdvertisementHolder(view)
            }

            VIEW_TYPE_BOTTOM -> {
                val view = parent.inflate(R.layout.main_empty_view)
                // Bottom spacer takes the same height as one item row from getViewHolderHeight.
                view.layoutParams.height = getViewHolderHeight()
                EmptyHolder(view)
            }

            VIEW_TYPE_PROMOTION -> {
                val view = parent.inflate(R.layout.main_gidamoo_promotion_item_view)
                MainGidamooPromotionHolder(view)
            }

            VIEW_TYPE_NORMAL_RANK -> {
                val view = parent.inflate(R.layout.main_gidamoo_item_view_for_rank)
                MainGidamooRankHolder(view)
            }

            else -> {
                val view = parent.inflate(R.layout.main_gidamoo_item_view)
                MainGidamooNormalHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                val headerHolder = holder as HeaderHolder
                headerHolder.itemView.let {
                    // Height comes from the base adapter's headerHeight and is reapplied on each
                    // bind, since recycled header views keep the old params.
                    it.layoutParams.height = headerHeight
                    it.setOnClickListener {
                        // Every header click emits the constant 2 to header subscribers.
                        itemClickHeaderSubject.onNext(2)
                    }
                }
            }

            VIEW_TYPE_BOTTOM,
            VIEW_TYPE_LOADING -> {
                // Not data bind
            }

            VIEW_TYPE_EMPTY -> {
                val emptyLoadingHolder = holder as EmptyLoadingHolder
                // loadingViewY of -1 means no position has been stored yet, so the default offset
                // dimension is used; any other value restores the stored offset.
                emptyLoadingHolder.mLoadingProgress.translationY = if (loadingViewY == -1f) {
                    AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.main_loading_view_default_trans_y).toFloat()
                } else {
                    loadingViewY
                }
                emptyLoadingHolder.mLoadingProgress.setManualStartStop(true)
                // Keeps a weak reference to this progress view in the base adapter's shared field,
                // replacing any earlier one.
                weakRefLoadingView = WeakReference(emptyLoadingHolder.mLoadingProgress)
            }

            VIEW_TYPE_AD -> {
                holder as ListAdvertisementHolder
                // Without a live fragment there is no lifecycle to attach the ad to, so the ad row
                // is left unbound.
                val ownerFragment = weakRefFragment?.get() ?: return
                holder.setLifecycle(ownerFragment.lifecycle, AD_KEY, position.toString())
                val item = getItem(position) as MainGidamooViewData.GidamooDaInfo

                // Example: the first bind of position 4 records 4 as loaded and requests the ad;
                // scrolling back to position 4 later binds with isNeedAdLoad false.
                if (adLoadedMap[position].not()) {
                    adLoadedMap.put(position, true)
                    holder.bindView(item.daInfo)
                } else {
                    holder.bindView(item.daInfo, isNeedAdLoad = false)
                }
            }

            VIEW_TYPE_NORMAL_RANK -> {
                val gidamooInfo = getItem(position) as MainGidamooViewData.GidamooRankItem
                val gidamooRankHolder = holder as MainGidamooRankHolder


                gidamooRankHolder.mTextTitle.text = gidamooInfo.title
                gidamooRankHolder.mTextArtist.text = gidamooInfo.artistsName
                // Shows the rank number followed by a Korean rank suffix.
                gidamooRankHolder.mTextRank.text = "${gidamooInfo.ranking}위"
                // Both labels are reset first because recycled holders may still carry the NEW
                // state of another row.
                gidamooRankHolder.mTextRankChange.visibility = View.VISIBLE
                gidamooRankHolder.mTextRankChangeNew.visibility = View.GONE

                // preRanking 0 marks an entry with no earlier rank and shows the NEW label instead
                // of a number; otherwise the change is the gap between ranks. Example: preRanking
                // 5 and ranking 2 is a rise shown as 3; preRanking 4 and ranking 7 is a drop shown
                // as 3.
                val markStr = if (gidamooInfo.preRanking == 0){
                    gidamooRankHolder.mTextRankChangeNew.visibility = View.VISIBLE
                    gidamooRankHolder.mTextRankChange.visibility = View.GONE
                    "NEW"
                }else if (gidamooInfo.ranking == gidamooInfo.preRanking) {
                    gidamooRankHolder.mTextRankChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_rank_none, 0, 0, 0)
                    gidamooRankHolder.mTextRankChange.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().resources, R.color.gray_a1, null))
                    ""
                } else if (gidamooInfo.ranking < gidamooInfo.preRanking) {
                    gidamooRankHolder.mTextRankChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_rank_up, 0, 0, 0)
                    gidamooRankHolder.mTextRankChange.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().resources, R.color.gidamoo, null))
                    "" + (gidamooInfo.preRanking - gidamooInfo.ranking)
                } else {
                    gidamooRankHolder.mTextRankChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_rank_down, 0, 0, 0)
                    gidamooRankHolder.mTextRankChange.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().resources, R.color.gray_a1, null))
                    "" + (gidamooInfo.ranking - gidamooInfo.preRanking)
                }
                gidamooRankHolder.mTextRankChange.text = markStr

                icoSetting(gidamooRankHolder,gidamooInfo)

                // Grades under 19 hide the adult badge; 19 and above show it.
                gidamooRankHolder.mImageAdult.visibility = if (gidamooInfo.ageGrade < 19) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Position makes the shared-element transition name unique within this list.
                gidamooRankHolder.mImageThumbnail.transitionName = "transition:main:gidamoo:$position"
                GlideManager.getInstance().loadImageIntoImageView(gidamooInfo.thumbnailImage, gidamooRankHolder.mImageThumbnail)

                holder.itemView.setOnClickListener {
                    itemClickSubject.onNext(gidamooRankHolder)
                }
            }

            VIEW_TYPE_NORMAL -> {
                // Position 0 is expected to hold the header, which carries the sort, finish and
                // new-entry filters the tag and icon depend on.
                val header = getItem(0) as? MainGidamooViewData.GidamooHeader
                val gidamooInfo = getItem(position) as MainGidamooViewData.GidamooItem

                if (header !is MainGidamooViewData.GidamooHeader) {
                    // A missing header is only reported to Crashlytics with the list contents;
                    // binding goes on with header null, which falls back to the episode title and
                    // default filters.
                    FirebaseCrashlytics.getInstance().recordException(WebtoonException("position : $position, title : ${gidamooInfo.title}, list size : ${currentList.size}, currentList : $currentList"))
                }

                val gidamooHolder = holder as MainGidamooNormalHolder

                gidamooHolder.mTextTitle.text = gidamooInfo.title
                gidamooHolder.mTextArtist.text = gidamooInfo.artistsName

                val textTag = gidamooHolder.mTextTag
                // Episode title is shown when there is no header or when the header is neither a
                // new-entry list nor FinishType.All; only those two filter cases switch the tag by
                // sort type.
                if (header == null || (!header.isNewEntry && header.finishType != FinishType.All)) {
                    textTag.text = gidamooInfo.episodeTitle
                    textTag.setTextColor(ResourcesCompat.getColor(textTag.resources, R.color.gray_5f, null))

                } else {
                    when (header.sortType) {
                        SortType.View -> {
                            val viewCount = gidamooInfo.viewCount
                            // A null viewCount is shown as 0 through NumberUtils.getTextNum.
                            textTag.text = String.format(
                                "조회 %s",
                                NumberUtils.getTextNum(viewCount?.toLong() ?: 0L)
                            )
                            textTag.setTextColor(ResourcesCompat.getColor(textTag.resources, R.color.gidamoo, null))
                        }
                        SortType.Score -> {
                            // Korean locale fixes the decimal format; the score is shown with two
                            // decimals, e.g. 4.5 becomes 4.50.
                            textTag.text = String.format(
                                Locale.KOREAN,
                                "평점 %.2f",
                                gidamooInfo.score
                            )
                            textTag.setTextColor(ResourcesCompat.getColor(textTag.resources, R.color.gidamoo, null))
                        }
                        else -> {
                            textTag.text = gidamooInfo.genreAndCopy
                            textTag.setTextColor(ResourcesCompat.getColor(textTag.resources, R.color.gray_5f, null))
                        }
                    }
                }

                // Defaults used when the header is missing: not a new-entry list and
                // FinishType.All.
                val isNewEntry = header?.isNewEntry ?: false
                val finishType = header?.finishType ?: FinishType.All
                icoSetting(gidamooHolder, gidamooInfo, isNewEntry, finishType)

                gidamooHolder.mImageAdult.visibility = if (gidamooInfo.ageGrade < 19) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                gidamooHolder.mImageThumbnail.transitionName = "transition:main:gidamoo:$position"
                GlideManager.getInstance().loadImageIntoImageView(gidamooInfo.thumbnailImage, gidamooHolder.mImageThumbnail)
                holder.itemView.setOnClickListener {
                    itemClickSubject.onNext(gidamooHolder)
                }
            }

            VIEW_TYPE_PROMOTION -> {
                val promotion = getItem(position) as MainGidamooViewData.GidamooPromotion
                val promotionHolder = holder as MainGidamooPromotionHolder

                promotionHolder.mTextWebtoonTitle.text = promotion.title
                promotionHolder.mTextTitle.text = promotion.promotionTitle
                promotionHolder.mTextTag.text = promotion.tag
                promotionHolder.mTextArtist.text = promotion.artistsName
                GlideManager.getInstance().loadImageIntoImageView(promotion.thumbnailImage, promotionHolder.mImageThumbnail)

                // Animates only while the list is visible and before any run has finished;
                // otherwise the card is shown or hidden statically below.
                if (!isPromotionAnimated && isVisibleToUser) {
                    // Progress runs linearly from 0 to 1 over 500 ms and feeds the circle wave
                    // offset each frame.
                    val progressAnimator = ValueAnimator.ofFloat(0F, 1F)
                    progressAnimator.addUpdateListener {
                        val value = it.animatedValue as Float
                        promotionHolder.mViewCircle.setAnimateOffset(value)
                    }
                    progressAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            promotionHolder.mViewCircle.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Marks the run done only at the end, so later binds take the static
                            // branch and show the card.
                            isPromotionAnimated = true
                        }
                    })
                    progressAnimator.interpolator = LinearInterpolator()
                    progressAnimator.duration = 500

                    promotionHolder.mLayoutPromotion.visibility = View.VISIBLE
                    promotionHolder.mImageThumbnail.visibility = View.VISIBLE
                    // Card starts transparent and shifted down by a tenth of the promotion height,
                    // e.g. 300 px height gives a 30 px start offset.
                    promotionHolder.mLayoutPromotion.alpha = 0F
                    val resizeValue = AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.main_gidamoo_promotion_height) / 10F
                    promotionHolder.mLayoutPromotion.translationY = resizeValue

                    val fadeAnimator = ValueAnimator.ofFloat(0F, 1F)
                    fadeAnimator.addUpdateListener { value ->
                        val animatedValue = value.animatedValue as Float
                        promotionHolder.mLayoutPromotion.alpha = animatedValue
                        // Offset shrinks along a decelerate curve while alpha rises linearly. With
                        // a 30 px start and value 0.5, the curve gives 0.75, so the offset is 30 ×
                        // 0.25 = 7.5 px.
                        promotionHolder.mLayoutPromotion.translationY = resizeValue * (1f - decelerateInterpolator.getInterpolation(animatedValue))
                    }

                    fadeAnimator.interpolator = LinearInterpolator()
                    fadeAnimator.duration = 200
                    // Fade starts 400 ms after the progress animation and lasts 200 ms, so both
                    // end together at 600 ms.
                    fadeAnimator.startDelay = 400

                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(progressAnimator, fadeAnimator)
                    animatorSet.start()
                } else {
                    if (!isPromotionAnimated) {
                        // Before the first run the card stays INVISIBLE so it keeps its space and
                        // can fade in once setUserVisible rebinds it.
                        promotionHolder.mLayoutPromotion.visibility = View.INVISIBLE
                    } else {
                        promotionHolder.mLayoutPromotion.visibility = View.VISIBLE
                    }
                }

                holder.itemView.setOnClickListener {
                    itemClickSubject.onNext(promotionHolder)
                }
            }
        }
    }

    /**
     * Icon priority for ranked rows: updated, then rest, then new entry, then finished, else
     * ongoing; the first match wins. Visibility is not touched here.
     */
    private fun icoSetting(gidamooRankHolder: MainGidamooRankHolder, webtoonInfo: MainGidamooViewData.GidamooRankItem) {
        when {
            webtoonInfo.isUpdated -> {
                gidamooRankHolder.mImageUp.setImageResource(R.drawable.ico_up_gidamu)
            }

            webtoonInfo.isRest -> {
                gidamooRankHolder.mImageUp.setImageResource(R.drawable.ico_zz)
            }

            webtoonInfo.isNewEntry -> {
                gidamooRankHolder.mImageUp.setImageResource(R.drawable.ico_new_gidamoo)
            }

            webtoonInfo.isFinish -> {
                gidamooRankHolder.mImageUp.setImageResource(R.drawable.ico_end)
            }

            else -> {
                gidamooRankHolder.mImageUp.setImageResource(R.drawable.ico_ing_gidamu)
            }
        }
    }
    /**
     * Shows the icon first so a holder hidden by the Series case on a previous bind becomes
     * visible again. Updated always wins; rest and new-entry icons apply only when the header is
     * not a new-entry list; FinishType.Series then hides the icon before the finished check.
     * Example: a rested, unfinished item under a new-entry header with FinishType.All gets the
     * ongoing icon.
     */
    private fun icoSetting(gidamooHolder: MainGidamooNormalHolder, webtoonInfo: MainGidamooViewData.GidamooItem, isNewEntry: Boolean, finishType: FinishType) {
        gidamooHolder.mImageUp.visibility = View.VISIBLE
        when {
            webtoonInfo.isUpdated -> {
                gidamooHolder.mImageUp.setImageResource(R.drawable.ico_up_gidamu)
            }

            !isNewEntry && webtoonInfo.isRest -> {
                gidamooHolder.mImageUp.setImageResource(R.drawable.ico_zz)
            }

            !isNewEntry && webtoonInfo.isNewEntry -> {
                gidamooHolder.mImageUp.setImageResource(R.drawable.ico_new_gidamoo)
            }

            finishType == FinishType.Series -> {
                gidamooHolder.mImageUp.visibility = View.GONE
            }

            webtoonInfo.isFinish -> {
                gidamooHolder.mImageUp.setImageResource(R.drawable.ico_end)
            }

            else -> {
                gidamooHolder.mImageUp.setImageResource(R.drawable.ico_ing_gidamu)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            VIEW_TYPE_AD -> {
                // Ad and promotion ids are offset by 100000 from their position, e.g. an ad at
                // position 7 gets id 100007.
                position + 100_000L
            }

            VIEW_TYPE_PROMOTION -> {
                position + 100_000L
            }

            VIEW_TYPE_NORMAL_RANK -> {
                position.toLong()
            }

            VIEW_TYPE_NORMAL -> {
                position.toLong()
            }

            else -> {
                // Header, loading and bottom rows use their view-type id as the item id.
                getItemViewType(position).toLong()
            }
        }
    }

    fun resetData() {
        // Clearing the flag lets the promotion animate again, and clearing the map makes every ad
        // position request a fresh load.
        isPromotionAnimated = false
        clearPendingViewHolder()
        adLoadedMap.clear()
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)
        // The ad manager range is reset even without a fragment; only the lifecycle observer
        // removal needs a live fragment.
        val ownerFragment = weakRefFragment?.get() ?: return
        WebtoonAdManager.getInstance().rangeRemoveLifecycleObserver(ownerFragment.lifecycle, AD_KEY)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        when (holder.itemViewType) {
            VIEW_TYPE_NORMAL_RANK -> {
                val viewHolder = holder as MainGidamooRankHolder
                // Drops the rank arrow drawable and cancels the thumbnail load so a reused holder
                // shows neither the old icon nor the old image.
                viewHolder.mTextRankChange.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0)
                GlideManager.getInstance().clear(viewHolder.mImageThumbnail)
            }

            VIEW_TYPE_NORMAL -> {
                val viewHolder = holder as MainGidamooHolder
                GlideManager.getInstance().clear(viewHolder.mImageThumbnail)
            }

            VIEW_TYPE_AD -> {
                // Without the fragment the ad holder keeps its lifecycle binding, since there is
                // no lifecycle to remove it from.
                val ownerFragment = weakRefFragment?.get() ?: return
                val viewHolder = holder as ListAdvertisementHolder
                viewHolder.removeLifecycle(ownerFragment.lifecycle)
                viewHolder.unbindView()
            }
        }
    }

    override fun getViewHolderHeight(): Int {
        // Row height taken from a fixed dimension resource, also used for the bottom spacer row.
        return AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.main_gidamoo_height)
    }

    override fun isContainLoadingView(): Boolean {
        // Full-page loading is expected at position 1, right after the header; with fewer than two
        // rows there can be none, e.g. itemCount 1 returns false.
        return if (itemCount >= 2) {
            getItemViewType(1) == VIEW_TYPE_EMPTY
        } else {
            false
        }
    }

    fun setUserVisible(visibleToUser: Boolean) {
        // Repeated calls with the same value do nothing, so only a change to visible can trigger
        // the rebind below.
        if (this.isVisibleToUser == visibleToUser) return
        this.isVisibleToUser = visibleToUser

        if (!isPromotionAnimated && visibleToUser) {
            if (itemCount < 2) return
            // Rebinds position 1 so the promotion animation can start now that the list is
            // visible. With fewer than two rows, nothing is rebound.
            notifyItemChanged(1)
        }
    }
}
