/*
 * Drives the ranking list on the main screen. onCreateVH turns each row's view type into a holder,
 * and each holder binds its ranking data and sets a click listener. While a content row is
 * attached to the window, it runs an impression-logging coroutine through
 * repeatOnLifecycleCoroutine and cancels it on detach. Holders reach the adapter's RecyclerView
 * reference by casting the adapter they are given, so binding is skipped when that cast fails. The
 * adapter keeps only weak references to the RecyclerView and the Lifecycle, and passes the
 * Lifecycle reference into each holder that logs.
 */
package com.obnevik.kakaowebtoon.app.main.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.coroutines.KDispatcher
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommonContentBigItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewHolderBinding
import com.jalvania.lifecycle.repeatOnLifecycleCoroutine
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonAdvertisementViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentBigItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentEmptyItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentLongWideItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewHolderType
import com.obnevik.kakaowebtoon.util.inflate
import com.obnevik.kakaowebtoon.util.toYN
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference

/**
 * Also acts as an AdvertisementLoadListener, so ad rows and the adapter share the isLoadedAd flag
 * and the initAD hook.
 */
class MainRankingAdapter (
    recyclerView: RecyclerView,
    lifecycle: Lifecycle,
    private val page: String
) : BaseItemAdapter<MainRankingViewData>(), AdvertisementLoadListener {
    companion object {
        /**
         * Passed to CommonAdvertisementViewHolder together with section and page to identify the
         * ad slot of this list.
         */
        const val AD_KEY = "MainRanking.list."
    }

    /**
     * Both references can return null once the view or lifecycle is gone, and the holders pass
     * that result on without checking it.
     */
    private val recyclerViewRef = WeakReference(recyclerView)
    private val lifecycleRef = WeakReference(lifecycle)
    /**
     * Only the ad holder receives this value; the other holders use their own section field or log
     * through unshown blocks.
     */
    val section = "ranking"

    /**
     * Starts false for every new adapter instance.
     */
    override var isLoadedAd: Boolean = false
    override fun initAD() = super.initAD()

    /**
     * Nullable and never assigned in this file.
     */
    var clickHolder: MainRankingClickHolder? = null

    override fun onCreateVH(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemViewHolder<*> {
        // viewType is used as an index into MainRankingViewHolderType.entries, so a value outside
        // that range throws instead of reaching the else branch. Enum entries not listed here fall
        // to else and get an empty holder.
        return when (MainRankingViewHolderType.entries[viewType]) {
            MainRankingViewHolderType.Big -> RankingBigItemViewHolder(parent,lifecycleRef)
            MainRankingViewHolderType.Empty -> CommonContentEmptyItemViewHolder(parent)
            MainRankingViewHolderType.Normal -> RankingNormalItemViewHolder(parent,lifecycleRef)
            MainRankingViewHolderType.LongWide -> RankingWideItemViewHolder(parent, lifecycleRef, page)
            MainRankingViewHolderType.AD -> CommonAdvertisementViewHolder(parent, lifecycleRef, AD_KEY, section, page)
            // Header and company rows are inflated straight from layouts, and their holders bind
            // nothing. For example, a 100 px dimension plus a 60 px status bar gives a header 160
            // px tall.
            MainRankingViewHolderType.Header -> RankingHeaderItemViewHolder(
                parent.inflate(R.layout.header_item_view_holder)
            ).apply {
                // The header also covers the area under the status bar
                itemView.layoutParams.height = parent.context.resources.getDimensionPixelSize(com.obnevik.kakaowebtoon.env.R.dimen.main_top_header_height) + StatusBarManager.getStatusBarHeight()
            }
            MainRankingViewHolderType.CompanyInfo -> RankingCompanyInfoItemViewHolder(
                parent.inflate(R.layout.company_item_view_holder)
            )
            else -> CommonContentEmptyItemViewHolder(parent)
        }
    }

    /**
     * Plays promotion video through its parent class. This holder logs impressions, sound toggles
     * and video starts for long wide ranking rows.
     */
    class RankingWideItemViewHolder(
        parent: ViewGroup,
        lifecycleRef: WeakReference<Lifecycle>,
        private val page: String
    ) : CommonContentLongWideItemViewHolder(parent, lifecycleRef) {

        private val section = "ranking"
        /**
         * Holds the running impression coroutine so that onViewDetachedFromWindow can cancel it.
         */
        private var job: Job? = null
        override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
            // Any other item type leaves the holder unbound.
            if (item !is MainRankingViewData.RankingLongWideData) return

            (adapter as? MainRankingAdapter)?.let { a ->
                viewItem = item
                // viewItem is stored first because onViewAttachedToWindow reads it later to decide
                // whether to log.
                bindData(binding, a.recyclerViewRef.get(), position, item)

                // The listener captures the position at bind time, not the current adapter
                // position.
                binding.root.setOnClickListener(
                    RankingWideItemClickListener(
                        a,
                        item,
                        position
                    )
                )
            }
        }

        /**
         * Logs only when the last bound item is long wide data. A contentId of 0 is sent as null,
         * while 123 is sent as "123". clickNumber here comes from sectionIndex, not from the row
         * position.
         */
        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            val item = viewItem
            if (item is MainRankingViewData.RankingLongWideData) {
                job = lifecycleRef.get().repeatOnLifecycleCoroutine(KDispatcher.io) {
                    UserEventLog.viewImp(
                        section = section,
                        page = page,
                        meta = UserEventMeta(
                            contentId = if (item.contentId != 0L) item.contentId.toString() else null,
                            promotionId = item.placement,
                            clickNumber = item.sectionIndex.toString(),
                            contentType = "section"
                        ),
                        impMeta = UserEventImpMeta(
                            name = "card"
                        )
                    )
                }
            }
        }

        /**
         * Cancelling and clearing the job stops logging for a row that is off screen, and lets the
         * next attach start a fresh job.
         */
        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            job?.cancel()
            job = null
        }

        /**
         * clickNumber is bindingAdapterPosition, and contentId is not mapped to null here, so 0 is
         * sent as "0". clickState is sent as a Y/N value.
         */
        override fun onSoundButtonClick(item: Item?, clickState: Boolean) {
            if (item !is MainRankingViewData.RankingLongWideData) return
            UserEventLog.event(
                section = section,
                page = page,
                actionName = "video_sound",
                meta = UserEventMeta(
                    contentId = item.contentId.toString(),
                    promotionId = item.placement,
                    clickNumber = bindingAdapterPosition.toString(),
                    soundOn = clickState.toYN(),
                    contentType = "section"
                )
            )
        }

        /**
         * The sound flag comes from the stored promotion preference, because no click supplies it
         * here.
         */
        override fun onPromotionVideoStart(item: Item?) {
            if (item !is MainRankingViewData.RankingLongWideData) return
            UserEventLog.event(
                section = section,
                page = page,
                actionName = "video",
                meta = UserEventMeta(
                    contentId = item.contentId.toString(),
                    promotionId = item.placement,
                    clickNumber = bindingAdapterPosition.toString(),
                    soundOn = CommonPref.get().promotionSoundOnOff.toYN(),
                    contentType = "section"
                )
            )
        }
    }

    /**
     * The item parameter is typed as RankingBigData, so no type check is needed. Binding still
     * requires the adapter to be a MainRankingAdapter.
     */
    class RankingBigItemViewHolder(
        parent: ViewGroup,
        private val lifecycleRef: WeakReference<Lifecycle>,
    ) : CommonContentBigItemViewHolder<CommonContentBigItemViewHolderBinding, MainRankingViewData.RankingBigData>(
        CommonContentBigItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

        private var job: Job? = null

        override fun onBind(
            adapter: BaseItemAdapter<*>,
            item: MainRankingViewData.RankingBigData,
            position: Int
        ) {
            val a = adapter as? MainRankingAdapter ?: return
            // Rounds the card corners with an 8f outline radius before the content is bound.
            binding.root.setOutlineRadius(8f)
            bindData(binding.contentContainerLayout, a.recyclerViewRef.get(), position, item, false)
            binding.root.setOnClickListener(RankingBigItemClickListener(a, item, position))
        }

        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            // Needs a previously bound RankingBigData item. Rows whose root is not visible start
            // no impression job.
            val item = viewItem as? MainRankingViewData.RankingBigData ?: return
            if (binding.root.isVisible) {
                job = lifecycleRef.get().repeatOnLifecycleCoroutine(KDispatcher.io) {
                    RankingBigAttachedBlock(item)
                }
            }
        }

        /**
         * Cancelling here ends the job started on attach.
         */
        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            job?.cancel()
            job = null
        }
    }

    /**
     * Takes any Item, so onBind checks for RankingNormalData itself.
     */
    class RankingNormalItemViewHolder(
        parent: ViewGroup,
        val lifecycleRef: WeakReference<Lifecycle>
    ) : CommonContentItemViewHolder<CommonContentItemViewHolderBinding, Item>(
        CommonContentItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

        private var job: Job? = null

        override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
            if (item !is MainRankingViewData.RankingNormalData) return

            (adapter as? MainRankingAdapter)?.let { a ->
                binding.root.setOutlineRadius(8f)
                bindData(binding.contentContainerLayout, a.recyclerViewRef.get(), position, item)
                // Unlike the big card, clicks are caught on the content container, not on the
                // whole root.
                binding.contentContainerLayout.root.setOnClickListener(
                    RankingNormalItemClickListener(
                        a,
                        item,
                        position
                    )
                )
            }
        }

        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            // Works like the big card: it needs a bound RankingNormalData item and a visible root
            // before logging starts.
            val item = viewItem as? MainRankingViewData.RankingNormalData ?: return
            if (binding.root.isVisible) {
                job = lifecycleRef.get().repeatOnLifecycleCoroutine(KDispatcher.io){
                    RankingNormalAttachedBlock(item)
                }
            }
        }

        /**
         * Cancelling here ends the job started on attach.
         */
        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            job?.cancel()
            job = null
        }
    }

    /**
     * The header shows static layout content, so binding and recycling do nothing.
     */
    class RankingHeaderItemViewHolder(
        itemView: View
    ) : BaseItemViewHolder<MainRankingViewData>(itemView) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: MainRankingViewData, position: Int) {

        }

        override fun onRecycled() {

        }
    }

    /**
     * Relies fully on the base holder's default binding.
     */
    class RankingCompanyInfoItemViewHolder(
        itemView: View
    ) : BaseItemViewHolder<MainRankingViewData>(itemView)

    /**
     * Returns null for an empty list or a position outside 0 until itemCount. With 5 items,
     * position 5 or -1 gives null, and position 4 gives that item's viewHolderType.
     */
    fun getViewType(position: Int): MainRankingViewHolderType? {
        return when {
            itemCount <= 0 || itemCount <= position || position < 0 -> null
            else -> getItem(position).viewHolderType
        }
    }

    /**
     * Simply delegates to the base adapter, typed as MainRankingViewData.
     */
    override fun getItem(position: Int): MainRankingViewData {
        return super.getItem(position)
    }
}
