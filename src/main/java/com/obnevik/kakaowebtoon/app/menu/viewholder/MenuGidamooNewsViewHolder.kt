/*
 * Binds one news card in a horizontal list: it fills in the title, wait-for-free time, a status
 * badge and two WebP images, and forwards taps on the card to the click holder. The adapter
 * supplies the RecyclerView that the background image's scroll offset is reset against. Recycling
 * clears both image views before the holder is reused.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.MenuGidamooNewsViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.app.menu.MenuGidamooNewsAdapter
import com.obnevik.kakaowebtoon.app.menu.MenuNewsClickHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsViewData

class MenuGidamooNewsViewHolder(
    parent: ViewGroup,
    private val clickHolder: MenuNewsClickHolder
) : BaseItemBindingViewHolder<MenuGidamooNewsViewHolderBinding, MenuGidamooNewsViewData>(
    MenuGidamooNewsViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MenuGidamooNewsViewData,
        position: Int
    ) {

        // This smart-casts the adapter so `recyclerViewRef` can be read below. Any other adapter
        // type throws a ClassCastException here.
        adapter as MenuGidamooNewsAdapter

        binding.root.apply {

            setOnClickListener {
                clickHolder.onGidamooNewsClick(item)
            }

            setOutlineRadius(12f)
        }

        binding.apply {
            contentTitleTextView.text = item.title
            waitForFreeTextView.text = item.waitForFreeTime

            // The item carries one badge type, so it is wrapped in a one-element list for the
            // converter.
            gidamooStatusBadgeView.setBadgeTypeList(
                BadgeUtils.convertViewDataToBadgeType(
                    context = gidamooStatusBadgeView.context,
                    badgeTypeList = listOf(item.badgeType)
                )
            )

            thumbnailImageView.loadImageWebp(item.thumbnailUrl)

            backgroundImageView.apply {
                // The plain color is set first and stays visible behind the background image until
                // that image loads.
                setBackgroundColor(item.backgroundColor)

                // The scroll reset uses the bound position and a 0.2 translation percentage. The
                // RecyclerView is read from the adapter's reference at bind time.
                resetScroll(
                    recyclerView = adapter.recyclerViewRef.get(),
                    position = position,
                    transPercentage = 0.2f
                )
            }

            backgroundImageView.loadImageWebp(item.backgroundImageUrl)
        }
    }

    override fun onRecycled() {
        super.onRecycled()

        // Both image views are cleared through ImageManager so a reused holder does not keep the
        // previous card's images.
        ImageManager.clear(imageView = binding.thumbnailImageView)
        ImageManager.clear(imageView = binding.backgroundImageView)
    }
}
