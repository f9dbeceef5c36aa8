/*
 * Binds a small clickable banner row that forwards clicks, with its item, to the shared
 * CashClickHolder. It shows either a fixed image or the video view, depending on the banner id.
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
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddBannerViewData

class CashAddBannerItemViewHolder(parent: ViewGroup, private val cashAddClickHolder: CashClickHolder) :
    BaseItemBindingViewHolder<CashPurchaseBannerViewHolderBinding, CashAddBannerViewData>(
        CashPurchaseBannerViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * Runs on every bind, so the listener is replaced with one that captures the current item and
     * a recycled holder never reports an old item.
     */
    override fun onBind(adapter: BaseItemAdapter<*>, item: CashAddBannerViewData, position: Int) = with(binding.root) {

        setOutlineRadius(8.0F)
        setOnClickListener {
            cashAddClickHolder.onCashClick(item)
        }

        // Each branch sets both visibilities, because holders are recycled across ids. Only
        // CASH_FRIENDS gets the static image; every other id shows the video view.
        if (item.id == "CASH_FRIENDS") {
            binding.backgroundVideo.visibility = View.GONE
            binding.backgroundImageView.visibility = View.VISIBLE
            binding.backgroundImageView.setImageResource(R.drawable.cash_add_cash_friends_banner)
        } else {
            binding.backgroundVideo.visibility = View.VISIBLE
            binding.backgroundImageView.visibility = View.GONE
        }
    }
}
