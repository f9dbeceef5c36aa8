/*
 * Binds one grid item of the gidamoo list, reports its impression when attached and fades its
 * overlays as the list scrolls. onBind stores the bound item in viewItem, and
 * onViewAttachedToWindow later hands that item to the constructor's clickHolder. Taps go instead
 * to the adapter's clickHolder. onScrolled needs no bound data and only changes the alpha of
 * badge, title, adult-badge and rank views.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ScrollHelperRecyclerView

import com.jalvania.kakaowebtoon.databinding.MainNowhotNormalItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class MainGidamooGridItemViewHolder(parent: ViewGroup, val clickHolder: MainGidamooClickHolder?) :
    BaseItemBindingViewHolder<MainNowhotNormalItemViewHolderBinding, MainGidamooViewData>(
        MainNowhotNormalItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ), ScrollHelperRecyclerView.HolderScrollListener {

    /**
     * Pixel threshold for both fades in onScrolled; it also serves as the divisor, so a value of 0
     * would divide by zero.
     */
    val alphaGuideLineTop = parent.context.resources.getDimensionPixelSize(R.dimen.main_header_alpha_guide_line)
    /**
     * Only written by onBind, so until a GidamooData is bound the impression call receives null.
     */
    private var viewItem: MainGidamooViewData? = null

    override fun onViewAttachedToWindow() {
        clickHolder?.onViewImp(this, viewItem as? MainGidamooViewData.GidamooData)
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainGidamooViewData, position: Int, isAttachedTop: Boolean) {

        // Any other item type returns here and leaves the views and viewItem as they were from the
        // earlier bind.
        val viewData = item as? MainGidamooViewData.GidamooData ?: return
        viewItem = item

        // Throws ClassCastException for any other adapter; after the cast, later lines can use
        // recyclerViewRef and clickHolder.
        adapter as MainGidamooAdapter

        // The thumbnail and background start loading only once the title image finishes, and the
        // success and failure paths make the same two calls.
        ImageManager.loadImageIntoImageView(viewData.titleImageGridTypeUrl, binding.titleImageView, ImageManager.Type.WEBP, successBlock = {
            ImageManager.loadImageIntoImageView(viewData.featuredCharacterImageB, binding.thumbnailImageView, ImageManager.Type.WEBP)
            ImageManager.loadImageIntoImageView(viewData.backgroundImageUrl, binding.backgroundImageView, ImageManager.Type.WEBP)
        }, failBlock = {
            ImageManager.loadImageIntoImageView(viewData.featuredCharacterImageB, binding.thumbnailImageView, ImageManager.Type.WEBP)
            ImageManager.loadImageIntoImageView(viewData.backgroundImageUrl, binding.backgroundImageView, ImageManager.Type.WEBP)
        })

        binding.badgeListView.apply {
            setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(context, viewData.badgeTypeList))
        }
        binding.adultBadgeView.visibility = if (viewData.isAdultBadgeVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // This layout is shared with a ranking item, so the rank is hidden and the normal gradient
        // is applied.
        binding.rankTextView.visibility = View.GONE
        binding.gradientView.setBackgroundResource(com.jalvania.kakaowebtoon.R.drawable.bg_main_ranking_normal_gradient)

        binding.backgroundImageView.apply {
            setBackgroundColor(viewData.backgroundColor)
            resetScroll(adapter.recyclerViewRef.get(), position, 0.9f, 3)
        }

        binding.root.setOnClickListener {
            // A second tap that checkDoubleClick flags is dropped without reaching the click
            // holder.
            if (UiUtils.checkDoubleClick()) {
                return@setOnClickListener
            }
            adapter.clickHolder?.onClick(this, viewData)
        }
    }

    override fun onRecycled() {
        // The title and background views are the ones whose image loads are released when the
        // holder is recycled.
        ImageManager.clear(binding.titleImageView)
        ImageManager.clear(binding.backgroundImageView)
    }

    // Fades the badges and title out as the item approaches the header guide line.
    override fun onScrolled(dy: Int, top: Int, bottom: Int, position: Int, isScrollUp: Boolean) {
        // The alpha follows the item's top edge, so with a 100px guide line and top = 40 the
        // badges get alpha 0.4.
        if (top <= alphaGuideLineTop) {
            binding.badgeListView.alpha = top.toFloat() / alphaGuideLineTop
        } else {
            binding.badgeListView.alpha = 1f
        }
        // The title fades by the item's vertical middle: bottom 250 and height 300 give bottomLine
        // 100, which is 0.5 against a 200px line.
        val bottomLine = bottom - binding.root.height / 2
        if (bottomLine <= alphaGuideLineTop) {
            val value = bottomLine.toFloat() / alphaGuideLineTop
            binding.titleImageView.alpha = value
            binding.adultBadgeView.alpha = value
            binding.rankTextView.alpha = value
        } else {
            binding.titleImageView.alpha = 1f
            binding.adultBadgeView.alpha = 1f
            binding.rankTextView.alpha = 1f
        }
    }
}
