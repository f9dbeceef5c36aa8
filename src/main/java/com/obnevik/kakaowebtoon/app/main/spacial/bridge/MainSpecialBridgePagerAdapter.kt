/*
 * Pager adapter that turns each MainSpecialBridgeViewData into one of three page holders and can
 * warm caches ahead of a swipe. The view type is used as an index into
 * MainSpecialBridgeHolderType's constants, and every holder gets the same weak lifecycle reference
 * and click holder. preDownloadVideo queues video downloads and first-frame or image preloads for
 * both the front and back layers of the page at position 1.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.viewholder.SpecialBridgeFirstPageItemViewHolder
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.viewholder.SpecialBridgeLastPageItemViewHolder
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.viewholder.SpecialBridgeNPageItemViewHolder
import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeHolderType
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeNPageViewData
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeViewData

import java.lang.ref.WeakReference

class MainSpecialBridgePagerAdapter(
    lifecycle: Lifecycle,
    val clickHolder: SpecialBridgeClickHolder
) : BaseItemAdapter<MainSpecialBridgeViewData>() {
    /**
     * Held weakly, so the adapter and its holders do not keep the lifecycle alive.
     */
    val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType must be a valid index into values(), and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        return when (MainSpecialBridgeHolderType.values()[viewType]) {
            MainSpecialBridgeHolderType.FIRST_PAGE -> {
                SpecialBridgeFirstPageItemViewHolder(parent, lifecycleRef, clickHolder)
            }
            MainSpecialBridgeHolderType.N_PAGE -> {
                SpecialBridgeNPageItemViewHolder(parent, lifecycleRef, clickHolder)
            }
            MainSpecialBridgeHolderType.LAST_PAGE -> {
                SpecialBridgeLastPageItemViewHolder(parent, lifecycleRef, clickHolder)
            }
        }
    }

    // Prefetches the media of the page at position 1 only
    fun preDownloadVideo(position: Int) {
        if (position != 1) {
            return
        }

        // Only N-page data at that position is prefetched, and any other item type returns without
        // loading anything.
        val viewData = getItem(position) as? MainSpecialBridgeNPageViewData ?: return

        // Video layers download the file and preload its first frame, image layers preload only
        // the image, and any other resource type loads nothing.
        if (viewData.frontResourceType == ResourceType.ALPHA_VIDEO || viewData.frontResourceType == ResourceType.VIDEO) {
            WebtoonDownloadManager.requestDownload(viewData.frontVideo)
            ImageManager.preLoadImage(viewData.frontVideoFirstFrame)
        } else if (viewData.frontResourceType == ResourceType.IMAGE) {
            ImageManager.preLoadImage(viewData.frontImage)
        }

        // The back layer is checked on its own, so a video front with an image back queues one
        // download and two preloads.
        if (viewData.backResourceType == ResourceType.ALPHA_VIDEO || viewData.backResourceType == ResourceType.VIDEO) {
            WebtoonDownloadManager.requestDownload(viewData.backVideo)
            ImageManager.preLoadImage(viewData.backVideoFirstFrame)
        } else if (viewData.backResourceType == ResourceType.IMAGE) {
            ImageManager.preLoadImage(viewData.backImage)
        }
    }
}
