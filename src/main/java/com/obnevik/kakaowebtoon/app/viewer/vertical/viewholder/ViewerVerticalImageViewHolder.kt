/*
 * Shows one episode image in the vertical viewer and lets the reader retry a failed load. onBind
 * stores the episode id, hands the item's width and height to the image view, wires the reload
 * button and starts loadImage. The load listener then hides the reload button on success, or shows
 * it over a tile background on failure. The reload button calls loadImage again with the item
 * captured at bind time, and onRecycled puts the tile background back when the row is recycled.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalImageViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.image.ImageRequestListener
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerVerticalImageViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<ViewerVerticalImageViewHolderBinding, ViewerWebtoonViewData.EpisodeImage>(
        ViewerVerticalImageViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * Backing field for episodeId; it holds the id of the last bound item and stays 0 until the
     * first onBind.
     */
    private var _episodeId = 0L
    val episodeId : Long
    get() = _episodeId

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.EpisodeImage,
        position: Int
    ) {
        _episodeId = item.episodeId
        binding.viewerVerticalVhImageView.setImageInfo(w = item.imageWidth, h = item.imageHeight)
        binding.viewerReloadImageView.setOnClickListener {
            it.visibility = View.GONE
            loadImage(item)
        }
        loadImage(item)
    }

    private fun loadImage(data: ViewerWebtoonViewData.EpisodeImage) {
        val context = binding.viewerVerticalVhImageView.context
        ImageManager.loadViewerImage(context, data, binding.viewerVerticalVhImageView, object : ImageRequestListener {
            override fun onResourceReady(resource: Drawable?) {
                binding.viewerReloadImageView.visibility = View.GONE
            }

            override fun onLoadFailed(e: Exception?) {
                binding.viewerVerticalVhImageView.setBackgroundResource(R.drawable.bg_tile_viewer)
                binding.viewerReloadImageView.visibility = View.VISIBLE
            }

        })
    }

    override fun onRecycled() {
        super.onRecycled()
        binding.viewerVerticalVhImageView.setBackgroundResource(R.drawable.bg_tile_viewer)
    }
}
