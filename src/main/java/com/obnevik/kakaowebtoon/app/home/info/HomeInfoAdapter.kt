/*
 * Builds the view holders for the home info list, one holder class per HomeInfoHolderType entry,
 * and also acts as that list's AdvertisementLoadListener. onCreateVH reads the viewType as an
 * index into HomeInfoHolderType.entries and computes a content width from the parent. It then
 * passes the shared click holder, the background color or the lifecycle reference to the holders
 * that need them. The RecyclerView and Lifecycle are held only through weak references, so the
 * adapter does not keep either alive, and holders get the reference rather than the Lifecycle
 * itself.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonAdvertisementViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoHolderType
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoViewData
import com.obnevik.kakaowebtoon.util.inflate
import java.lang.ref.WeakReference
import kotlin.math.min

class HomeInfoAdapter(
    homeInfoRecyclerview: RecyclerView,
    private val homeInfoClickHolder: HomeInfoClickHolder,
    private val homeBgColor: Int,
    lifecycle: Lifecycle
) : BaseItemAdapter<HomeInfoViewData>(), AdvertisementLoadListener {

    companion object {
        /**
         * Key handed to each advertisement holder this adapter creates.
         */
        const val AD_KEY = "HomeInfo"
    }

    /**
     * Public so other code can reach the list; get() returns null once the RecyclerView has been
     * collected.
     */
    val homeInfoRecyclerviewRef = WeakReference(homeInfoRecyclerview)

    /**
     * Flag required by AdvertisementLoadListener; it starts false and this class never changes it.
     */
    override var isLoadedAd = false

    private val lifecycleRef = WeakReference(lifecycle)

    /**
     * Delegates to the default initAD of AdvertisementLoadListener, named explicitly with
     * super<...>.
     */
    override fun initAD() {
        super<AdvertisementLoadListener>.initAD()
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // Content width is the parent's measured width, capped at the max_width dimension, minus
        // 40dp; e.g. a 1080 px parent under a larger cap, with 40dp = 120 px, gives 960. Before
        // the parent is measured, measuredWidth is 0 and the result is negative.
        val maxWidth = min(
            parent.measuredWidth,
            parent.resources.getDimensionPixelSize(R.dimen.max_width)
        ) - 40.dpToPx
        // viewType must be an ordinal of HomeInfoHolderType; any other value throws, and entries
        // not matched below get the empty holder.
        return when (HomeInfoHolderType.entries[viewType]) {
            HomeInfoHolderType.HEADER -> {
                HomeInfoHeaderItemViewHolder(
                    parent,
                    if (KWRegion.isFrance() || KWRegion.isIndonesia()) {
                        61
                    } else {
                        54
                    }.dpToPx
                )
            }
            HomeInfoHolderType.SYNOPSIS -> {
                HomeInfoSynopsisItemViewHolder(
                    parent,
                    homeInfoClickHolder
                )
            }
            HomeInfoHolderType.KEYWORD -> {
                HomeInfoKeywordItemViewHolder(
                    parent,
                    homeInfoClickHolder
                )
            }
            HomeInfoHolderType.ORIGINAL_PRODUCT -> {
                HomeInfoOriginalProductItemViewHolder(
                    parent,
                    homeBgColor,
                    homeInfoClickHolder
                )
            }
            HomeInfoHolderType.REC_AUTHOR_RECYCLERVIEW -> {
                HomeInfoRecAuthorRecyclerViewHolder(
                    parent,
                    homeInfoClickHolder
                )
            }
            HomeInfoHolderType.RECOMMEND_RECYCLERVIEW -> {
                HomeInfoRecommendRecyclerViewHolder(
                    parent,
                    homeInfoClickHolder
                )
            }
            HomeInfoHolderType.ADVERTISEMENT -> {
                // Gets the weak lifecycle reference, not the Lifecycle, along with AD_KEY and two
                // placement strings.
                CommonAdvertisementViewHolder(
                    parent,
                    lifecycleRef,
                    AD_KEY,
                    // ad placement keys
                    "content_home",
                    "content_info"
                )
            }
            HomeInfoHolderType.VIDEO -> {
                // Receives maxWidth × 0.5625, which is nine-sixteenths of it; e.g. 960 px gives
                // 540f.
                HomeInfoVideoRecyclerViewHolder(
                    parent,
                    lifecycleRef,
                    maxWidth * 0.5625f,
                    homeInfoClickHolder
                )
            }
            HomeInfoHolderType.PROMOTION_VIDEO -> {
                HomeInfoPromotionVideoViewHolder(
                    parent,
                    homeInfoClickHolder
                )
            }
            HomeInfoHolderType.SPECIAL_CONTENT -> {
                HomeInfoSpecialContentViewHolder(
                    parent,
                    homeInfoClickHolder
                )
            }
            else -> {
                // Catch-all for holder types not handled above; it inflates a layout with nothing
                // bound to it.
                HomeInfoEmptyItemViewHolder(
                    parent.inflate(com.jalvania.kakaowebtoon.R.layout.home_info_empty_item_view_holder)
                )
            }
        }
    }
}
