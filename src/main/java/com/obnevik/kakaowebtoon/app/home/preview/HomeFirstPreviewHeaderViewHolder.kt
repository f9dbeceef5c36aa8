/*
 * Binds the header row of the first-preview list and reports its scroll visibility to the click
 * holder. A full bind sets the badges, the synopsis and the promotion video, while a payload bind
 * refreshes only the synopsis. Every tap is forwarded to the click holder rather than handled
 * here. From attach to detach, a scroll-changed listener on the view tree computes the header's
 * visible share, and detaching also tells the holder.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.HomeFirstPreviewHeaderViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeFirstPreviewClickHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData

/**
 * Head of the first-preview list: badges, the synopsis (folded until the more button is tapped)
 * and the promotion video thumbnail. While attached it reports how much of it is still on screen.
 */
class HomeFirstPreviewHeaderViewHolder(
    parent: ViewGroup,
    private val homeFirstPreviewClickHolder: HomeFirstPreviewClickHolder
) : BaseItemBindingViewHolder<HomeFirstPreviewHeaderViewHolderBinding, HomeFirstPreviewViewData.HeaderInfo>(
    HomeFirstPreviewHeaderViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    companion object {
        /**
         * Lines shown while the synopsis is folded; unfolded, the text may use any number of
         * lines.
         */
        private const val SYNOPSIS_FOLDED_MAX_LINES = 3
    }

    /**
     * Reused on every scroll callback instead of allocating a new rectangle each time.
     */
    private val visibleRect = Rect()

    /**
     * The visible share of the header, 0 (scrolled away) to 1 (fully shown).
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        val height = itemView.height
        // Before layout the height is 0, and dividing by it would give NaN or infinity, so nothing
        // is reported. Example: a header 400 px tall with 100 px on screen reports 0.25. When it
        // is fully off screen, getLocalVisibleRect returns false and 0 is reported.
        if (height <= 0) return@OnScrollChangedListener
        val visibleHeight = if (itemView.getLocalVisibleRect(visibleRect)) visibleRect.height() else 0
        homeFirstPreviewClickHolder.onHeaderScroll(visibleHeight.toFloat() / height)
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeFirstPreviewViewData.HeaderInfo, position: Int) {
        binding.badgeTextListView.apply {
            setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(context, item.badgeTypeList))
        }

        bindSynopsis(item)

        // A vertical video is preferred; without any video the promotion group is hidden.
        val videoUrl = item.verticalVideo?.takeIf { it.isNotEmpty() } ?: item.horizontalVideo
        binding.promotionVideoGroup.isVisible = !videoUrl.isNullOrEmpty()
        binding.promotionVideoView.isVisible = !videoUrl.isNullOrEmpty()
        binding.playButton.isVisible = !videoUrl.isNullOrEmpty()
        binding.playText.isVisible = !videoUrl.isNullOrEmpty()
        // Click listeners are set only when a video exists, and they capture the url chosen in
        // this bind.
        if (!videoUrl.isNullOrEmpty()) {
            ImageManager.loadImageIntoImageView(item.thumbnailImage, binding.promotionVideoView, ImageManager.Type.WEBP)
            binding.promotionVideoView.setOnClickListener { homeFirstPreviewClickHolder.onHeaderVideoClick(videoUrl) }
            binding.playButton.setOnClickListener { homeFirstPreviewClickHolder.onHeaderVideoClick(videoUrl) }
        }
    }

    /**
     * The payload carries only the synopsis and its shown flag, so only they are bound again.
     */
    override fun onBind(item: HomeFirstPreviewViewData.HeaderInfo, position: Int, payloads: MutableList<Any>) {
        bindSynopsis(item)
    }

    private fun bindSynopsis(item: HomeFirstPreviewViewData.HeaderInfo) {
        binding.synopsisText.apply {
            text = item.synopsis
            maxLines = if (item.synopsisShowFlag) Int.MAX_VALUE else SYNOPSIS_FOLDED_MAX_LINES
        }
        binding.synopsisMoreBtn.apply {
            isSelected = item.synopsisShowFlag
            // The text and the button send the same click, so either one toggles the synopsis
            // through the holder.
            setOnClickListener { homeFirstPreviewClickHolder.onHeaderSynopsisClick() }
        }
        binding.synopsisText.setOnClickListener { homeFirstPreviewClickHolder.onHeaderSynopsisClick() }
    }

    override fun onViewAttachedToWindow() {
        // The same listener object is added on attach and removed on detach, so the view tree
        // holds it only while the header is attached.
        itemView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    override fun onViewDetachedFromWindow() {
        itemView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        homeFirstPreviewClickHolder.onHeaderDetached()
    }
}
