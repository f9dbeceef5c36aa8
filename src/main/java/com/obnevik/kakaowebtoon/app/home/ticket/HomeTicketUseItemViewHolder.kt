/*
 * Binds one row of the ticket usage history: the episode title, the use date and the usage type,
 * plus styling that depends on whether the row is last. Rows that are not last get a divider and a
 * flat background. The last row drops the divider and gets an outlined background with rounded
 * bottom corners, which closes the card. Unlike the other ticket holders, it never casts the
 * adapter.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.HomeTicketUseInfoItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData

class HomeTicketUseItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<HomeTicketUseInfoItemViewHolderBinding, HomeTicketViewData.HomeTicketUseViewData>(
    HomeTicketUseInfoItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeTicketViewData.HomeTicketUseViewData, position: Int) {

        binding.episodeTitleTextView.apply {
            text = item.episodeTitle
        }
        binding.dateTextView.apply {
            text = item.useDate
        }
        binding.usedTypeTextView.apply {
            text = item.usedType
        }
        binding.lineView.apply {
            // This uses the same isLast test as the background below, so a row shows either the
            // divider or the rounded bottom, never both.
            visibility = if(true == item.isLast) View.GONE else View.VISIBLE
        }
        binding.root.apply {
            // A null isLast counts as not last. Both branches set the background, so a view
            // recycled between last and non-last rows never keeps the wrong shape.
            if (true == item.isLast) {
                setMaterialDrawable(bottomRadius = 12f, strokeColor = this.resources.colorFromId(R.color.white_alpha_10))
            } else {
                setBackgroundColor(this.resources.colorFromId(R.color.white_alpha_10))
            }
        }


    }

}
