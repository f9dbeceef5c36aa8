/*
 * Binds one episode image of the first preview. It sets the top margin and corner rounding for the
 * first image, then copies the item into the viewer's EpisodeImage type so that ImageManager's
 * viewer loader can draw it. If that load fails, it offers a reload button. The horizontal padding
 * of the image layout follows the values pushed through the scroll padding listener.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.HomeFirstPreviewImageViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineTopRadius
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.image.ImageRequestListener
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.margin

class HomeFirstPreviewImageViewHolder(
    parent: ViewGroup,
    val bgColor: Int
) : BaseItemBindingViewHolder<HomeFirstPreviewImageViewHolderBinding, HomeFirstPreviewViewData.EpisodeImage>(
    HomeFirstPreviewImageViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
), ScrollHelperRecyclerView.HolderScrollChangePaddingListener {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeFirstPreviewViewData.EpisodeImage, position: Int) {
        // Both branches set the margin because a recycled holder could otherwise keep the 8dp top
        // margin from an earlier first item.
        if (item.isFirst) {
            binding.root.margin(0, 8.dpToPx, 0, 0)
        } else {
            binding.root.margin(0, 0, 0, 0)
        }
        val viewerImageData = ViewerWebtoonViewData.EpisodeImage(
            episodeId = item.episodeId,
            contentId = item.contentId,
            imageId = item.imageId,
            imageWidth = item.imageWidth,
            imageHeight = item.imageHeight,
            aid = item.aid,
            zid = item.zid,
            url = item.url
        )
        binding.homePreviewImageView.apply {
            // This works the same way as the margin: a 12 radius for the first image and an
            // explicit 0 otherwise, so that rounding does not carry over between recycled items.
            this.setOutlineTopRadius(if (item.isFirst) 12.0f else 0.0f)
            this.setImageInfo(item.imageWidth, item.imageHeight)
        }
        // The listener is replaced on each bind and captures this item's data, so a retry reloads
        // the currently bound image.
        binding.homePreviewReloadImageView.setOnClickListener {
            it.visibility = View.GONE
            loadImage(viewerImageData)
        }
        // Hidden before the new load starts, so that a reload button left visible by a failure on
        // a previous item does not carry over.
        binding.homePreviewReloadImageView.visibility = View.GONE
        loadImage(viewerImageData)
    }

    private fun loadImage(data: ViewerWebtoonViewData.EpisodeImage) {
        ImageManager.loadViewerImage(
            context = binding.homePreviewImageView.context,
            item = data,
            view = binding.homePreviewImageView,
            listener = object : ImageRequestListener {
                // A failed load shows the reload button. A successful load leaves the view as
                // ImageManager set it.
                override fun onLoadFailed(e: Exception?) {
                    binding.homePreviewReloadImageView.visibility = View.VISIBLE
                }

                override fun onResourceReady(resource: Drawable?) {
                }
            }
        )
    }

    /**
     * Called through the scroll helper's padding listener. The value goes to both left and right,
     * and top and bottom stay at zero.
     */
    override fun onPaddingChanged(padding: Int) {
        binding.homePreviewImageLayout.setPadding(padding, 0, padding, 0)
    }
}
