package com.obnevik.kakaowebtoon.app.main.gift.viewholder

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MainGiftContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.gift.MainGiftAdapter
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftContentViewData

/**
 * An event card of the gift box: the title's card with the reward (cash shows its icon). A
 * finished event is shown in grey.
 */
class GiftContentItemViewHolder(parent: ViewGroup) :
    CommonContentItemViewHolder<MainGiftContentItemViewHolderBinding, MainGiftContentViewData>(
        MainGiftContentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainGiftContentViewData, position: Int) {
        // The click holder and the recycler view come from MainGiftAdapter only.
        val giftAdapter = (adapter as? MainGiftAdapter) ?: return

        binding.root.run {
            setOutlineRadius(8.0f)
            setOnClickListener {
                giftAdapter.giftContentClickHolder.onEventClick(item, position)
            }
        }
        binding.giftContent.setBackgroundColor(item.bgColor)

        binding.giftRewardTextView.text = item.reward
        binding.cashIcon.visibility = if (item.rewardIsCash) View.VISIBLE else View.GONE

        binding.contentContainerLayout.apply {
            bindData(giftAdapter.recyclerViewRef?.get(), position, item)
            thumbnailImageView.apply {
                if (item.isCompleted) {
                    colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0.0f) })
                } else {
                    // A recycled holder keeps the previous item's filter unless it is cleared.
                    clearColorFilter()
                }
            }
        }
    }
}
