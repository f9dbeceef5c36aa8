/*
 * Binds one news entry in a read-only list: the title, the wait-for-free text, one status badge, a
 * thumbnail and a background image, with clicks forwarded to GidamooClickHolder. onBind casts the
 * adapter to GidamooNewsAdapter only to pass its RecyclerView into the background's resetScroll.
 * onRecycled then releases both image views through ImageManager.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.GidamooNewsViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooClickHolder
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooNewsAdapter
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData
import kotlin.collections.listOf

class GidamooNewsViewHolder(
    parent: ViewGroup,
    private val gidamooClickHolder: GidamooClickHolder
) : BaseItemBindingViewHolder<GidamooNewsViewHolderBinding, GidamooNewsViewData>(
    GidamooNewsViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: GidamooNewsViewData, position: Int) {
        // The cast throws ClassCastException if this holder is bound by any other adapter type.
        val newsAdapter = adapter as GidamooNewsAdapter

        binding.root.apply {
            setOnClickListener {
                gidamooClickHolder.onClick(item)
            }
            setOutlineRadius(12f)
        }

        binding.contentTitleTextView.text = item.title
        binding.waitForFreeTextView.text = item.waitForFreeTime

        // The single badgeType is wrapped in a one-element list because BadgeUtils converts a
        // list, using the badge view's context.
        binding.gidamooStatusBadgeView.setBadgeTypeList(
            BadgeUtils.convertViewDataToBadgeType(
                binding.gidamooStatusBadgeView.context,
                listOf(item.badgeType)
            )
        )

        binding.thumbnailImageView.loadImageWebp(item.thumbnailUrl)

        binding.backgroundImageView.apply {
            setBackgroundColor(item.backgroundColor)
            resetScroll(newsAdapter.recyclerViewRef.get(), position, 0.2f)
            loadImageWebp(item.backgroundImageUrl)
        }
    }

    /**
     * Runs the base cleanup first, then passes both image views to ImageManager.clear, which
     * covers every image that onBind loads.
     */
    override fun onRecycled() {
        super.onRecycled()
        ImageManager.clear(binding.thumbnailImageView)
        ImageManager.clear(binding.backgroundImageView)
    }

}
