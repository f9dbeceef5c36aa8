/*
 * Binds a ReceiveTicketInfo row using the gift layout and gift view data. It keeps the base
 * binding from super.onBind and only replaces the background. Unlike the gift info holder, it sets
 * no text or click listener, and it uses the side-menu button color.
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

class HomeTicketEmptyItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<HomeTicketGiftItemViewHolderBinding, HomeTicketViewData.HomeTicketGiftViewData>(
        HomeTicketGiftItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false
        )
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeTicketViewData.HomeTicketGiftViewData, position: Int) {
        // Base binding runs first, so the background below is applied last.
        super.onBind(adapter, item, position)

        // Rounded 8f fill is reapplied on each bind, which keeps recycled views consistent.
        binding.root.setMaterialDrawable(
            radius = 8f,
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.side_menu_button_background_color),
        )
    }
}
