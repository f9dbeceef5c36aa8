/*
 * Binds one ticket use history row and shapes it by its place in the adapter, so that consecutive
 * rows read as one rounded card. Only the first row gets rounded top corners, and only the last
 * row gets rounded bottom corners and loses its divider line.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.use

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.jalvania.kakaowebtoon.databinding.HomeTicketUseHistoryItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryContentViewData

class HomeTicketUseHistoryItemViewHolder(parent: ViewGroup):
    BaseItemBindingViewHolder<HomeTicketUseHistoryItemViewHolderBinding, HomeTicketUseHistoryContentViewData>(
    HomeTicketUseHistoryItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeTicketUseHistoryContentViewData,
        position: Int
    ) {
        // Both flags are recomputed on every bind because a recycled holder can move between
        // positions. With three items, position 0 gets top radius 12, position 1 gets none, and
        // position 2 gets bottom radius 12 with no line. A single item gets both radii.
        val isFirst = position == 0
        val isLast = position == adapter.itemCount - 1

        binding.root.setMaterialDrawable(
            topRadius = if (isFirst) 12F else 0F,
            bottomRadius = if (isLast) 12F else 0F,
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.ticket_history_item_background_color),
        )

        binding.apply {
            lineView.isGone = isLast
            episodeTitleTextView.text = item.usedMessage
            dateTextView.text = item.date
            usedTypeTextView.text = item.usedType
        }
    }
}
