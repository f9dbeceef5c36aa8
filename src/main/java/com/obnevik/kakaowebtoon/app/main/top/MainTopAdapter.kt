/*
 * Feeds the main ranking screen's RecyclerView, turning each MainTopViewData entry into a header,
 * content card, category label, ad, empty row, company footer or no-data row. onCreateVH picks the
 * view holder from the entry's view type, and the base adapter then calls onBind with this
 * adapter, so holders cast it back to MainTopAdapter to read page, clickHolder and the
 * RecyclerView. The three content holders follow the same order: onBind stores the item and page,
 * onViewAttachedToWindow starts an impression-logging job tied to the lifecycle, and
 * onViewDetachedFromWindow cancels it. The RecyclerView and Lifecycle are held only through weak
 * references, so callers must handle them being gone.
 */
package com.obnevik.kakaowebtoon.app.main.top

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.coroutines.KDispatcher
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommonContentBigItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainTopCategoryItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainTopNoDataItemViewHolderBinding
import com.jalvania.lifecycle.repeatOnLifecycleCoroutine
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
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
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewHolderType
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.inflate
import com.obnevik.kakaowebtoon.util.toYN
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

class MainTopAdapter(recyclerView: RecyclerView, lifecycle: Lifecycle, private val page: String) :
    BaseItemAdapter<MainTopViewData>(),
    AdvertisementLoadListener {

    companion object {
        /**
         * Ad key prefix passed to every TopAD holder, together with the "ranking" section name and
         * this adapter's page.
         */
        const val AD_KEY = "MainRanking.list."
    }

    /**
     * Backing field for isLoadedAd; submitList clears it so each new list starts as not loaded.
     */
    private var loadedAd = false
    override fun initAD() {
        super.initAD()
    }

    override var isLoadedAd: Boolean
        get() = loadedAd
        set(value) {
            loadedAd = value
        }

    /**
     * Weak references keep the adapter and its holders from keeping the list view or lifecycle
     * owner alive; get() may return null once they are collected, and holders pass that result on
     * as it is.
     */
    private val recyclerViewRef = WeakReference(recyclerView)
    private val lifecycleRef = WeakReference(lifecycle)
    /**
     * Receives card taps from the content holders; when it is null, taps do nothing beyond any
     * logging.
     */
    var clickHolder: MainTopClickHolder? = null
    var promotionDelay = 2000L
    /**
     * The type argument is used as an ordinal into MainTopViewHolderType.entries, so it must lie
     * within that enum's range or the lookup throws; enum values without a branch here get a plain
     * header row.
     */
    override fun onCreateVH(parent: ViewGroup, type: Int): BaseItemViewHolder<*> =
        when (MainTopViewHolderType.entries[type]) {
            MainTopViewHolderType.Header -> HeaderViewHolder(parent.inflate(R.layout.view_header)).apply {
                // The header is made tall enough to sit under the status bar, for example a 24px
                // status bar plus an 56px header dimen gives an 80px row.
                itemView.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = StatusBarManager.getStatusBarHeight() + parent.context.resources.getDimensionPixelSize(
                        com.obnevik.kakaowebtoon.env.R.dimen.main_top_header_height)
                }
            }
            MainTopViewHolderType.Normal -> TopItemViewHolder(parent, lifecycleRef)
            MainTopViewHolderType.Big -> TopBigViewHolder(parent, lifecycleRef)
            MainTopViewHolderType.LongWide -> TopLongWideViewHolder(parent, lifecycleRef)
            MainTopViewHolderType.Category -> CategoryViewHolder(parent)
            MainTopViewHolderType.NoData -> NoDataItemViewHolder(parent)
            MainTopViewHolderType.CompanyInfo -> CompanyInfoItemViewHolder(parent.inflate(R.layout.company_item_view_holder))
            MainTopViewHolderType.TopAD -> CommonAdvertisementViewHolder(parent, lifecycleRef, AD_KEY,
                                                                             "ranking", this.page)
            // Holders for Normal, Big and LongWide get the shared lifecycle reference so their
            // impression jobs can follow it.
            MainTopViewHolderType.Empty -> {
                CommonContentEmptyItemViewHolder(parent)
            }
            else -> HeaderViewHolder(parent.inflate(R.layout.view_header))
        }

    /**
     * Resets the ad-loaded flag before the base adapter takes the new list, so the ad state is
     * never carried over to a replaced list.
     */
    override fun submitList(list: List<MainTopViewData>?) {
        isLoadedAd = false
        super.submitList(list)
    }

    /**
     * Returns null instead of throwing when the list is empty or the position is outside 0 until
     * itemCount, for example position 5 with 5 items gives null.
     */
    fun getViewType(position: Int) =
        if (itemCount > 0 && itemCount > position && position >= 0) getItem(position).viewHolderType else null

    class HeaderViewHolder(itemView: View) : BaseItemViewHolder<MainTopViewData>(itemView)
    class CompanyInfoItemViewHolder(itemView: View) : BaseItemViewHolder<Item>(itemView)
    class CategoryViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<MainTopCategoryItemViewHolderBinding, MainTopViewData>(
            MainTopCategoryItemViewHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
        ) {
        /**
         * Rows whose item is not a TopCategory are left as they are, so a recycled row keeps its
         * previous title.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: MainTopViewData, position: Int) {
            (item as? MainTopViewData.TopCategory ?: return).apply {
                binding.categoryTextView.text = categoryTitle
            }
        }
    }

    /**
     * Normal ranking card that logs a view impression while it is attached and forwards taps to
     * the adapter's clickHolder.
     */
    open class TopItemViewHolder(
        parent: ViewGroup, lifecycleRef: WeakReference<Lifecycle>,
    ) : CommonContentItemViewHolder<CommonContentItemViewHolderBinding, Item>(
        CommonContentItemViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false)
    ) {

        /**
         * Impression job for the current attachment; it is set on attach and cancelled and cleared
         * on detach.
         */
        private var job: Job? = null
        private var page: String? = null
        /**
         * Set in onBind only for a visible TopNormal item; until then onViewAttachedToWindow
         * returns early and logs nothing.
         */
        private var viewData: Item? = null
        val lifecycleRef = lifecycleRef

        /**
         * Logging runs on the IO dispatcher inside repeatOnLifecycleCoroutine, using the adapter
         * page first, then the item placement, then "top_%s" as the page name; a contentId of 0 is
         * sent as null.
         */
        override fun onViewAttachedToWindow() {
            val normal = viewData as? MainTopViewData.TopNormal ?: return
            // Hidden rows neither bind nor log, so impressions are only recorded for cards the
            // user can see.
            if (binding.root.isVisible) {
                job = lifecycleRef.get().repeatOnLifecycleCoroutine(KDispatcher.io) {
                    UserEventLog.viewImp(
                        "ranking",
                        page ?: normal.placement ?: "top_%s",
                        UserEventMeta(
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, if (normal.contentId != 0L) normal.contentId.toString() else null,
                            null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, normal.placement, null, normal.sectionIndex.toString(), null, null, null,
                            null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, "section"
                        ),
                        UserEventImpMeta(null, null, null, null, null, null, "card"),
                    )
                }
            }
        }

        /**
         * Cancelling the job here stops impression logging for a row that has scrolled off screen
         * or been recycled.
         */
        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            job?.cancel()
            job = null
        }

        /**
         * Items other than TopNormal, and rows whose root is hidden, are skipped without touching
         * the views.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
            if (item !is MainTopViewData.TopNormal) return
            if (binding.root.isVisible) {
                viewData = item
                (adapter as MainTopAdapter).also {
                    page = it.page
                    binding.root.setOutlineRadius(8f)
                    bindData(binding.contentContainerLayout, it.recyclerViewRef.get(), position, item)
                    // The listener captures this bind's item and position, so rebinding replaces
                    // it with the new values.
                    binding.contentContainerLayout.root.setOnClickListener {
                        adapter.clickHolder?.onClick(item, position)
                    }

                }
            }
        }
    }

    /**
     * Large ranking card; works like TopItemViewHolder but binds without a visibility check and
     * logs a "content" click event before forwarding the tap.
     */
    open class TopBigViewHolder(
        parent: ViewGroup,
        lifecycleRef: WeakReference<Lifecycle>,
    ) : CommonContentBigItemViewHolder<CommonContentBigItemViewHolderBinding, MainTopViewData.TopBig>(
        CommonContentBigItemViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false)
    ) {

        private var job: Job? = null
        private var page: String? = null
        private var viewData: Item? = null
        val lifecycleRef = lifecycleRef


        override fun onViewAttachedToWindow() {
            // viewData is set on every bind here, so only an attach before the first bind returns
            // early.
            val big = viewData as? MainTopViewData.TopBig ?: return
            if (binding.root.isVisible) {
                job = lifecycleRef.get().repeatOnLifecycleCoroutine(KDispatcher.io) {
                    UserEventLog.viewImp(
                        "ranking",
                        page ?: big.placement ?: "top_%s",
                        UserEventMeta(
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, if (big.contentId != 0L) big.contentId.toString() else null,
                            null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, big.placement, null, big.sectionIndex.toString(), null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, "section"
                        ),
                        UserEventImpMeta(null, null, null, null, null, null, "card"),
                    )
                }
            }
        }

        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            job?.cancel()
            job = null
        }

        /**
         * The extra false argument is passed through to the shared big-card binding unchanged.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: MainTopViewData.TopBig, position: Int) {
            (adapter as MainTopAdapter).also {
                viewData = item
                page = it.page
                binding.root.setOutlineRadius(8f)
                bindData(
                    binding.contentContainerLayout,
                    it.recyclerViewRef.get(),
                    position,
                    item,
                    false
                )
                binding.contentContainerLayout.root.setOnClickListener {
                    // Taps that checkDoubleClick flags are dropped entirely, so neither the click
                    // log nor clickHolder sees a repeated tap.
                    if (!UiUtils.checkDoubleClick()) {
                        // The click event uses the same page fallback and content fields as the
                        // impression, with "content" as the action name.
                        UserEventLog.event(
                            "ranking",
                            page ?: item.placement ?: "top_%s",
                            "content",
                            UserEventMeta(
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, if (item.contentId != 0L) item.contentId.toString() else null,
                                null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, item.placement, null, item.sectionIndex.toString(), null, null, null,
                                null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, "section"
                            ),
                        )
                        adapter.clickHolder
                            ?.onClick(item, position)
                    }
                }

            }
        }
    }

    /**
     * Long wide card with a promotion video; it reads lifecycleRef, viewItem and binding from its
     * base class and adds ranking-specific logging for impressions, sound toggles and video
     * starts.
     */
    class TopLongWideViewHolder(parent: ViewGroup, lifecycleRef: WeakReference<Lifecycle>) :
        CommonContentLongWideItemViewHolder(parent, lifecycleRef) {

        private var page: String? = null
        private var job: Job? = null

        /**
         * The base attach runs first; logging starts only when the base viewItem holds a
         * TopLongWide.
         */
        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            val wide = viewItem as? MainTopViewData.TopLongWide ?: return
            job = lifecycleRef.get().repeatOnLifecycleCoroutine(KDispatcher.io) {
                UserEventLog.viewImp(
                    "ranking",
                    page ?: if (wide.isTop) "top_hot" else wide.placement ?: "top_%s",
                    UserEventMeta(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, if (wide.contentId != 0L) wide.contentId.toString() else null,
                        null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, wide.operationId, wide.placement, wide.landingType, wide.sectionIndex.toString(),
                        null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, "section"
                    ),
                    UserEventImpMeta(null, null, null, null, null, null, "card"),
                )
            }
        }

        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            job?.cancel()
            job = null
        }

        /**
         * Logs a "video_sound" event with the new sound state sent as a Y/N value; non-TopLongWide
         * items are ignored.
         */
        override fun onSoundButtonClick(item: Item?, clickState: Boolean) {
            val wide = item as? MainTopViewData.TopLongWide ?: return
            UserEventLog.event(
                "ranking",
                page ?: if (wide.isTop) "top_hot" else wide.placement ?: "top_%s",
                "video_sound",
                UserEventMeta(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, if (wide.contentId != 0L) wide.contentId.toString() else null,
                    null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, wide.operationId, wide.placement, wide.landingType, wide.sectionIndex.toString(),
                    clickState.toYN(), null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, "section"
                ),
            )
        }

        /**
         * Logs a "video" event when the promotion video starts, using the same fields as the
         * impression.
         */
        override fun onPromotionVideoStart(item: Item?) {
            val wide = item as? MainTopViewData.TopLongWide ?: return
            UserEventLog.event(
                "ranking",
                page ?: if (wide.isTop) "top_hot" else wide.placement ?: "top_%s",
                "video",
                UserEventMeta(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, if (wide.contentId != 0L) wide.contentId.toString() else null,
                    null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, wide.operationId, wide.placement, wide.landingType, wide.sectionIndex.toString(),
                    null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, "section"
                ),
            )
        }

        /**
         * Stores page and viewItem before binding so later attach and video callbacks can build
         * their logs from them.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
            if (item !is MainTopViewData.TopLongWide) return
            page = (adapter as MainTopAdapter).page
            viewItem = item
            bindData(
                binding,
                adapter.recyclerViewRef.get(),
                position,
                item,
                item.placement
            )

            // The whole card root takes the tap here, not an inner content container as in the
            // other cards.
            binding.root.setOnClickListener {
                adapter.clickHolder
                    ?.onClick(item, position)
            }
        }
    }


    /**
     * Row shown when the ranking has no content.
     */
    class NoDataItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<MainTopNoDataItemViewHolderBinding, Item>(
            MainTopNoDataItemViewHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
        ) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
            val data = (item as? MainTopViewData.TopNoData ?: return)
            // An empty or null noDataText leaves the layout's current text in place, so only a
            // non-empty message replaces it.
            if (data.noDataText.isNullOrEmpty() == false) {
                binding.noDataTextView.text = data.noDataText
            }
        }
    }
}
