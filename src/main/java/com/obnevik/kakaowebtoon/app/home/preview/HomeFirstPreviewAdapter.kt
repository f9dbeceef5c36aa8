/*
 * Adapter for the first-preview list that turns each view type index into one of five holders:
 * episode image, episode message, header, footer or advertisement slot. The click holder and
 * background color given to the constructor are handed to the holders that take them. The
 * lifecycle reaches the advertisement holder only through a weak reference. The adapter also
 * implements AdvertisementLoadListener, keeping its own isLoadedAd flag.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeFirstPreviewClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonAdvertisementViewHolder
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewHolderType
import java.lang.ref.WeakReference

class HomeFirstPreviewAdapter(
    private val homeFirstPreviewClickHolder: HomeFirstPreviewClickHolder,
    private val bgColor: Int,
    lifecycle: Lifecycle
) : BaseItemAdapter<HomeFirstPreviewViewData>(), AdvertisementLoadListener {

    companion object {
        const val AD_KEY = "HomeFirstPreview"
    }

    override var isLoadedAd = false
    /**
     * Held weakly so that neither the adapter nor any advertisement holder given this reference
     * keeps a strong reference to the lifecycle.
     */
    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)

    override fun initAD() {
        // Runs the AdvertisementLoadListener implementation of initAD, named explicitly through
        // the supertype qualifier.
        super<AdvertisementLoadListener>.initAD()
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return when (HomeFirstPreviewViewHolderType.entries[viewType]) {
            HomeFirstPreviewViewHolderType.FirstPreviewEpisodeImage -> return HomeFirstPreviewImageViewHolder(parent, bgColor)
            HomeFirstPreviewViewHolderType.FirstPreviewEpisodeMessage -> return HomeFirstPreviewMessageViewHolder(parent, homeFirstPreviewClickHolder)
            HomeFirstPreviewViewHolderType.FirstPreviewHeaderInfo -> return HomeFirstPreviewHeaderViewHolder(parent, homeFirstPreviewClickHolder)
            HomeFirstPreviewViewHolderType.FirstPreviewFooterInfo -> return HomeFirstPreviewBottomViewHolder(parent)
            // Each advertisement holder receives the shared lifecycle reference and AD_KEY along
            // with its two placement strings.
            HomeFirstPreviewViewHolderType.FirstPreviewAdvertisement -> CommonAdvertisementViewHolder(parent, lifecycleRef, AD_KEY, "content_home", "content_preview_first")
        }
    }

    /**
     * Returns the item at position only when it is an episode image. Header, footer, message and
     * advertisement items yield null.
     */
    fun getEpisode(position: Int): HomeFirstPreviewViewData.EpisodeImage? {
        return when(val item = getItem(position)) {
            is HomeFirstPreviewViewData.EpisodeImage -> item
            else -> null
        }
    }
}
