/*
 * Binds a special-content card: a rounded translucent frame, character and title images, a
 * background image whose scroll is reset against the outer home RecyclerView, and a dark gradient
 * overlay. It binds only when hosted by a HomeInfoAdapter, because that adapter supplies the
 * RecyclerView reference the background needs. Clicks are forwarded to the shared
 * HomeInfoClickHolder with the position from bind time.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jalvania.kakaowebtoon.databinding.HomeInfoSpecialContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoSpecialContentViewData

class HomeInfoSpecialContentViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoSpecialContentItemViewHolderBinding, HomeInfoSpecialContentViewData>(
    HomeInfoSpecialContentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeInfoSpecialContentViewData,
        position: Int
    ) {
        // Under any other adapter the method returns before touching a view, so the card keeps the
        // images and click listener from its previous bind, or its inflated defaults.
        val homeInfoAdapter = adapter as? HomeInfoAdapter ?: return

        with(binding.root) {
            setMaterialDrawable(
                12f, ContextCompat.getColor(binding.root.context, R.color.white_alpha_10)
            )
            // The lambda captures the item and position from this bind, so a click reports them
            // until the holder is bound again.
            setOnClickListener { homeInfoClickHolder.onSpecialContentClick(item, position) }
        }

        with(binding.thumbnailImageView) {
            setOutlineRadius(8f)
            ImageManager.loadImageIntoImageView(
                item.characterImage,
                this,
                ImageManager.Type.WEBP
            )
        }

        with(binding.titleImageView) {
            ImageManager.loadImageIntoImageView(
                item.titleImage,
                this,
                ImageManager.Type.WEBP
            )
        }

        with(binding.specialContentBackground) {
            setOutlineRadius(8f)
            resetScroll(
                homeInfoAdapter.homeInfoRecyclerviewRef.get(), position, 0.2f
            )
            loadImageWebp(item.backgroundImage)
        }

        with(binding.gradientView) {
            setOutlineRadius(8f)

            // 0x4D is 77 of 255, roughly 30% black. Start and middle share it, so with three
            // evenly spaced stops the lower half stays at 30% black and only the upper half fades
            // to clear, which darkens the bottom of the card.
            val startColor = ColorUtils.setAlphaComponent(Color.BLACK, 0x4D)
            val middleColor = ColorUtils.setAlphaComponent(Color.BLACK, 0x4D)
            val endColor = ColorUtils.setAlphaComponent(Color.BLACK, 0)

            val colors = intArrayOf(startColor, middleColor, endColor)

            background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
        }
    }
}
