/*
 * Renders one promotion-video card in the home info list. onBind gives the card's frame and
 * thumbnail an 8f outline radius, loads the item's thumbnail as WEBP, paints the root with a 12f
 * material drawable in the white_alpha_10 colour, and sends taps to the shared
 * HomeInfoClickHolder.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.HomeInfoPromotionVideoItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoPromotionVideoViewData

class HomeInfoPromotionVideoViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoPromotionVideoItemViewHolderBinding, HomeInfoPromotionVideoViewData>(
    HomeInfoPromotionVideoItemViewHolderBinding.inflate(
        LayoutInflater.from(
            parent.context
        ), parent, false
    )
) {
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeInfoPromotionVideoViewData,
        position: Int
    ) {
        // Both the frame and the image get the same radius, so the loaded thumbnail is clipped to
        // the same corners as its frame.
        binding.radiusView.setOutlineRadius(8f)
        binding.thumbnailImageView.setOutlineRadius(8f)

        ImageManager.loadImageIntoImageView(
            item.thumbnailImage,
            binding.thumbnailImageView,
            ImageManager.Type.WEBP
        )

        // The colour is resolved through the root view's context on every bind, so it follows that
        // context's theme and resources.
        binding.root.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.white_alpha_10)
        )

        // The listener is replaced on each bind, so a recycled holder always reports the item it
        // currently shows.
        binding.root.setOnClickListener {
            homeInfoClickHolder.onPromotionVideoClick(item)
        }
    }
}
