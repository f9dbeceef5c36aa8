/*
 * Shows a promotional card for a page novel in the vertical viewer: thumbnail and title images, a
 * gradient tinted from the item's colour, and two optional badges. Clicking the card passes the
 * item's link to the click holder, and attaching the view to the window reports an impression to
 * the same holder.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalPageNovelViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerVerticalPageNovelViewHolder(parent: ViewGroup, private val clickHolder: ViewerVerticalClickHolder?) :
    BaseItemBindingViewHolder<ViewerVerticalPageNovelViewHolderBinding, ViewerWebtoonViewData.PageNovel>(
        ViewerVerticalPageNovelViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.PageNovel,
        position: Int
    ) {
        binding.let {
            it.productContentLayout.setOutlineRadius(8f)
            it.productContentLayout.setOnClickListener {
                // A null linkUrl is sent as an empty string, so the click holder always gets a
                // non-null argument.
                clickHolder?.pageNovelClick(item.linkUrl ?: "")
            }
            it.thumbnailImageView.loadImageWebp(item.thumbnailImage)
            it.titleImageView.loadImageWebp(item.titleImage)
            // BOTTOM_TOP puts the first colour at the bottom. With backgroundColor 0xFF336699 the
            // gradient runs from 0xFF336699 at the bottom, through alpha 230 and 127, to
            // 0x00336699 at the top. The item's own alpha is replaced at every stop.
            it.gradientView.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                    ColorUtils.setAlphaComponent(item.backgroundColor, 255),
                    ColorUtils.setAlphaComponent(item.backgroundColor, 230),
                    ColorUtils.setAlphaComponent(item.backgroundColor, 127),
                    ColorUtils.setAlphaComponent(item.backgroundColor, 0)
                )
            )
            it.serviceImageView.visibility = if(item.isServiceVisible) View.VISIBLE else View.GONE
            it.connectBadgeView.visibility = if(item.isConnectVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onViewAttachedToWindow() {
        clickHolder?.onPageNovelViewImp()
    }
}
