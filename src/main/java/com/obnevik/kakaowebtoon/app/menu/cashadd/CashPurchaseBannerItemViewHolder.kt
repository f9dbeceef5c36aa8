/*
 * Binds a promotional banner card in the cash purchase list. Each bind rounds the card's outline
 * and routes taps on it, with the item, to the shared CashClickHolder. One banner id swaps the
 * video background for a fixed image.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashPurchaseBannerViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseBannerViewData

class CashPurchaseBannerItemViewHolder (
    parent: ViewGroup,
    private val cashAddClickHolder: CashClickHolder
) : BaseItemBindingViewHolder<CashPurchaseBannerViewHolderBinding, CashPurchaseBannerViewData>(
    CashPurchaseBannerViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: CashPurchaseBannerViewData, position: Int) {
        binding.root.run {
            setOutlineRadius(8f)
            // The listener is replaced on every bind, so it captures the current item rather than
            // one from an earlier bind of this recycled holder.
            setOnClickListener { cashAddClickHolder.onCashClick(item) }
            // Only the CASH_FRIENDS id uses the static drawable, and every other id shows the
            // video view. Both branches set both views' visibility, so rebinding across ids stays
            // consistent.
            if (item.id == "CASH_FRIENDS") {
                binding.backgroundVideo.visibility = View.GONE
                binding.backgroundImageView.run {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.cash_add_cash_friends_banner)
                }
            } else {
                binding.backgroundVideo.visibility = View.VISIBLE
                binding.backgroundImageView.visibility = View.GONE
            }
        }
    }
}
