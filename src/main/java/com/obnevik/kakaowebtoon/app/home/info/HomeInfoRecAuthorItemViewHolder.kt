/*
 * Binds one recommended-author content card. onBind keeps the item, sets the card's background
 * colour and three WEBP images, and builds a gradient from that colour. It also fills the badge
 * list and wires taps. The stored item is reused later by onViewAttachedToWindow to report a view
 * impression. Because of this, the bound data and the impression always refer to the same item.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.jalvania.kakaowebtoon.databinding.HomeInfoRecAuthorItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecAuthorViewData

class HomeInfoRecAuthorItemViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoRecAuthorItemViewHolderBinding, HomeInfoRecAuthorViewData>(
    HomeInfoRecAuthorItemViewHolderBinding.inflate(
        LayoutInflater.from(
            parent.context
        ), parent, false
    )
) {
    /**
     * Stays null until the first bind, so an attach before any bind reports no impression.
     */
    var data: HomeInfoRecAuthorViewData? = null

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeInfoRecAuthorViewData, position: Int) {
        this.data = item

        binding.root.setOutlineRadius(8f)

        // The item and position are captured at bind time and passed on the click as they were
        // then.
        binding.root.setOnClickListener {
            homeInfoClickHolder.onRecAuthorContentClick(item, position)
        }

        // The plain colour shows behind the background image until that image loads, and wherever
        // the image is transparent.
        binding.root.setBackgroundColor(item.contentBackgroundColor)

        ImageManager.loadImageIntoImageView(
            item.contentBackgroundImageUrl,
            binding.backgroundImageView,
            ImageManager.Type.WEBP
        )
        ImageManager.loadImageIntoImageView(
            item.contentImageUrl,
            binding.thumbnailImageView,
            ImageManager.Type.WEBP
        )
        ImageManager.loadImageIntoImageView(
            item.contentTitleImageUrl,
            binding.titleImageView,
            ImageManager.Type.WEBP
        )

        // Only the alpha byte changes: 255 is opaque, 230 and 127 are partly see-through, and 0 is
        // fully transparent. The colour's RGB part stays the same in all four.
        val setAlpha10 = ColorUtils.setAlphaComponent(item.contentBackgroundColor, 255)
        val setAlpha23 = ColorUtils.setAlphaComponent(item.contentBackgroundColor, 230)
        val setAlpha50 = ColorUtils.setAlphaComponent(item.contentBackgroundColor, 127)
        val setAlpha0 = ColorUtils.setAlphaComponent(item.contentBackgroundColor, 0)
        // With BOTTOM_TOP the first colour sits at the bottom. The card therefore fades from the
        // solid background colour at its foot to transparent at its top.
        binding.gradientView.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                setAlpha10,
                setAlpha23,
                setAlpha50,
                setAlpha0
            )
        )

        binding.badgeTextListView.apply {
            setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(context, item.badgeTypeList))
        }
    }

    /**
     * Reports an impression each time this hook runs after a bind, using the last bound item.
     * Re-attaching the same holder reports it again.
     */
    override fun onViewAttachedToWindow() {
        data?.let {
            homeInfoClickHolder.onRecAuthorContentViewImp(it)
        }
    }
}
