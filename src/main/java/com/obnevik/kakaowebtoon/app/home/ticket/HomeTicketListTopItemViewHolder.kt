/*
 * Binds the top row of the home ticket list. It gives the row a rounded, faintly outlined
 * background and sends taps on its more button to the adapter's click holder, along with the
 * item's contentId. The binding is inflated against the parent without being attached, and onBind
 * requires the adapter to be a HomeTicketAdapter.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.HomeTicketListItemTopViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData

class HomeTicketListTopItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<HomeTicketListItemTopViewHolderBinding, HomeTicketViewData.HomeTicketListTopViewData>(
    HomeTicketListItemTopViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeTicketViewData.HomeTicketListTopViewData, position: Int) {

        // This is an unchecked cast, so binding this holder from any other adapter type throws
        // ClassCastException.
        val mAdapter = adapter as HomeTicketAdapter
        binding.root.apply {
            setMaterialDrawable(radius = 12f, strokeColor = this.resources.colorFromId(R.color.white_alpha_10))
        }
        // The listener is replaced on every bind, so a recycled row reports the contentId of its
        // current item and not a stale one.
        binding.ticketMoreButton.setOnClickListener {
            mAdapter.homeTicketClickHolder.onTicketHistoryClick(item.contentId)
        }

    }
}
