/*
 * Binds the gift ticket summary row: a rounded translucent background, the gift count text and a
 * receive button. The button forwards the item's contentId to the adapter's click holder.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.HomeTicketGiftItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData

class HomeTicketGiftInfoItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<HomeTicketGiftItemViewHolderBinding, HomeTicketViewData.HomeTicketGiftViewData>(
        HomeTicketGiftItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false
        )
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeTicketViewData.HomeTicketGiftViewData, position: Int) {

        binding.root.setMaterialDrawable(
            radius = 8f,
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.white_alpha_10),
        )

        // An unchecked cast that smart-casts adapter for the rest of the method. It throws
        // ClassCastException if any other adapter binds this holder.
        adapter as HomeTicketAdapter
        binding.giftTicketCountTextView.apply {
            // The count is passed as a string argument into the formatted resource.
            text = context.getString(R.string.contenthome_ticket_tab_gift_ticket_2,
                item.ticketCount.toString())
        }
        binding.giftReceiveButton.setOnClickListener {
            // Sends the contentId captured at this bind.
            adapter.homeTicketClickHolder.onTicketGiftClick(item.contentId)
        }
    }
}
