/*
 * Binds one recommended-content card: it loads three WEBP images, tints the card and a fading
 * gradient from the item's background color, fills the badge list, and forwards clicks to the
 * shared HomeInfoClickHolder. onBind stores the item in data. onViewAttachedToWindow later reads
 * that field to report the card through onRecommendContentViewImp, so the attach report depends on
 * a bind having happened first.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.jalvania.kakaowebtoon.databinding.HomeInfoRecommendItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecommendViewData

class HomeInfoRecommendItemViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoRecommendItemViewHolderBinding, HomeInfoRecommendViewData>(
    HomeInfoRecommendItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    /**
     * Last item bound to this holder; it stays null until the first onBind, and while it is null
     * the attach callback reports nothing.
     */
    var data: HomeInfoRecommendViewData? = null

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeInfoRecommendViewData,
        position: Int
    ) {
        data = item
        with(binding.root) {
            setOutlineRadius(8f)
            setOnClickListener {
                // The lambda captures the position from bind time, so a click reports that value
                // until the holder is bound again.
                homeInfoClickHolder.onRecommendContentClick(item, position)
            }
            setBackgroundColor(item.contentBackgroundColor)
        }

        with(binding) {
            ImageManager.loadImageIntoImageView(
                item.contentBackgroundImageUrl,
                backgroundImageView,
                ImageManager.Type.WEBP
            )

            ImageManager.loadImageIntoImageView(
                item.contentImageUrl,
                thumbnailImageView,
                ImageManager.Type.WEBP
            )

            ImageManager.loadImageIntoImageView(
                item.contentTitleImageUrl,
                titleImageView,
                ImageManager.Type.WEBP
            )

            // setAlphaComponent discards any alpha the background color already had, giving stops
            // of the same hue at 255, 230 (about 90%), 127 (about 50%) and 0 (fully clear).
            val colors = intArrayOf(
                ColorUtils.setAlphaComponent(item.contentBackgroundColor, 255),
                ColorUtils.setAlphaComponent(item.contentBackgroundColor, 230),
                ColorUtils.setAlphaComponent(item.contentBackgroundColor, 127),
                ColorUtils.setAlphaComponent(item.contentBackgroundColor, 0)
            )

            // With BOTTOM_TOP the first color sits at the bottom, so the overlay is solid at the
            // bottom edge and fades to clear at the top.
            gradientView.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)

            badgeTextListView.setBadgeTypeList(
                BadgeUtils.convertViewDataToBadgeType(badgeTextListView.context, item.badgeTypeList)
            )
        }
    }

    /**
     * The elvis to Unit keeps the expression's type matching the override when no item has been
     * bound yet.
     */
    override fun onViewAttachedToWindow() = data?.let { homeInfoClickHolder.onRecommendContentViewImp(it) } ?: Unit
}
