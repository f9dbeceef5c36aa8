/*
 * Binds one news entry in an edit list: the title, the wait-for-free text, one status badge, a
 * thumbnail and a background image, and a selection look driven by item.isSelected. The base
 * adapter calls onBind for each position. onBind casts that adapter to GidamooNewsEditAdapter only
 * to reach its RecyclerView for the background's resetScroll.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.GidamooNewsEditViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooClickHolder
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooNewsEditAdapter
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData
import kotlin.collections.listOf

class GidamooNewsEditViewHolder(
    parent: ViewGroup,
    private val gidamooClickHolder: GidamooClickHolder
) : BaseItemBindingViewHolder<GidamooNewsEditViewHolderBinding, GidamooNewsViewData>(
    GidamooNewsEditViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: GidamooNewsViewData, position: Int) {
        // The cast throws ClassCastException if this holder is bound by any other adapter type.
        val newsEditAdapter = adapter as GidamooNewsEditAdapter

        binding.root.apply {
            setOutlineRadius(12f)
            // This is set again on every bind so the listener captures the current item, not one
            // from an earlier position of this reused holder.
            setOnClickListener {
                gidamooClickHolder.onClick(item)
            }
        }

        binding.contentTitleTextView.text = item.title
        binding.waitForFreeTextView.text = item.waitForFreeTime

        binding.selectImageView.isSelected = item.isSelected

        binding.gidamooStatusBadgeView.setBadgeTypeList(
            BadgeUtils.convertViewDataToBadgeType(
                binding.gidamooStatusBadgeView.context,
                listOf(item.badgeType)
            )
        )

        binding.thumbnailImageView.loadImageWebp(item.thumbnailUrl)

        binding.backgroundImageView.apply {
            setBackgroundColor(item.backgroundColor)
            // This call gets the adapter's RecyclerView, this position and 0.2f; the color set
            // above stays as the view background behind the image loaded next.
            resetScroll(newsEditAdapter.recyclerViewRef.get(), position, 0.2f)
            loadImageWebp(item.backgroundImageUrl)
        }

        // item.isSelected drives three things together: the selectImageView state, this background
        // color and which black mask shows.
        binding.gidamooEditConstraintLayout.apply {
            if (item.isSelected) {
                setBackgroundColor(resources.colorFromId(R.color.gidamoo_edit_selected_bg_color))
            } else {
                setBackgroundColor(resources.colorFromId(R.color.background))
            }
        }

        // Exactly one of the two masks is visible: the default one when unselected, the selected
        // one when selected.
        binding.defaultBlackMaskView.visibility =
            if (item.isSelected) View.GONE else View.VISIBLE
        binding.selectedBlackMaskView.visibility =
            if (item.isSelected) View.VISIBLE else View.GONE
    }
}
