/*
 * Binds one used-ticket history entry into an inflated row. A full bind fills the texts through
 * onBindCommon, sends title and message clicks to one callback, rounds the corners by the item's
 * place in the group and shows or hides the newbie badge. A payload bind reruns only onBindCommon.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.used

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.TicketHistoryUsedContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryUsedClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedContentViewData

class TicketHistoryUsedContentItemViewHolder(
    parent: ViewGroup,
    private val clickHolder: TicketHistoryUsedClickHolder
) :
    BaseItemBindingViewHolder<TicketHistoryUsedContentItemViewHolderBinding, TicketHistoryUsedContentViewData>(
        TicketHistoryUsedContentItemViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) {

    private fun onBindCommon(data: TicketHistoryUsedContentViewData) {
        binding.title.text = data.title
        binding.usedTypeTextView.text = data.usedType

        binding.dividerView.isGone = data.isLast
        binding.usedMessage.text = data.usedMessage
        binding.date.text = data.date
    }

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        data: TicketHistoryUsedContentViewData,
        position: Int
    ) {
        onBindCommon(data)
        binding.title.setOnClickListener {
            clickHolder.onContentClick(data)
        }
        binding.usedMessage.setOnClickListener{
            clickHolder.onContentClick(data)
        }
        // Corners follow the item's place in the group. A lone entry, with isFirst and isLast both
        // true, gets 12 on top and bottom. The first of three gets 12 on top and 0 below, and a
        // middle one gets 0 on both.
        binding.contentContainerLayout.setMaterialDrawable(
            topRadius = if (data.isFirst) 12f else 0f,
            bottomRadius = if (data.isLast) 12f else 0f,
            backgroundColor = binding.contentContainerLayout.resources.colorFromId(R.color.ticket_history_item_background_color)
        )
        // Both branches assign visibility, so a recycled row never keeps the badge from an earlier
        // newbie item.
        if (data.isNewbie){
            binding.newBie.visibility = View.VISIBLE
        }else {
            binding.newBie.visibility = View.GONE
        }
    }

    /**
     * A payload bind refreshes only the texts and the divider. Listeners, corner shape and badge
     * stay as the last full bind set them.
     */
    override fun onBind(
        data: TicketHistoryUsedContentViewData,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBind(data, position, payloads)
        onBindCommon(data)
    }
}
