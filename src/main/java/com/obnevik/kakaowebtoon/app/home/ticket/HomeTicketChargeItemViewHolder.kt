/*
 * Binds one charge-history row: ticket text, state label, date, divider, cancel button and
 * background. The row's flags drive visibility. isCancel hides the state label and, unless typed
 * is set, shows the cancel button. isLast drops the divider and switches to a rounded outline.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.HomeTicketChargeInfoItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData

class HomeTicketChargeItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<HomeTicketChargeInfoItemViewHolderBinding, HomeTicketViewData.HomeTicketChargeViewData>(
        HomeTicketChargeInfoItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false
        )
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeTicketViewData.HomeTicketChargeViewData, position: Int) {
        binding.ticketTextView.text = item.ticketText

        binding.cancelButton.apply {
            // For example, typed=false with isCancel=true shows the cancel button with no state
            // label, while typed=true with isCancel=true shows neither.
            isVisible = !item.typed && item.isCancel
            setOnClickListener {
                (adapter as? HomeTicketAdapter)?.homeTicketClickHolder?.onTicketCancelClick(item.purchaseId)
            }
        }

        binding.ticketStateTextView.apply {
            text = item.ticketState
            isVisible = !item.isCancel
        }

        binding.dateTextView.text = item.addDate
        // The last row has no divider below it.
        binding.lineView.isVisible = !item.isLast

        binding.root.apply {
            val colorAlpha10 = resources.colorFromId(R.color.white_alpha_10)
            // Both branches set the background, so a recycled view never keeps the previous row's
            // style. The last row gets a 12f rounded outline, and other rows get a flat fill of
            // the same color.
            if (item.isLast) {
                setMaterialDrawable(
                    radius = 12f,
                    strokeColor = colorAlpha10,
                )
            } else {
                setBackgroundColor(colorAlpha10)
            }
        }
    }
}
