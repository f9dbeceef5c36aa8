/*
 * Binds the large header banner of the cash purchase list. It switches between a plain look and a
 * discount look based only on whether remainDate holds text.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.CashPurchaseBannerBigItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.env.util.toRemainTime
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseBannerBigViewData

class CashPurchaseBannerBigItemViewHolder(
    parent: ViewGroup
) : BaseItemBindingViewHolder<CashPurchaseBannerBigItemViewHolderBinding, CashPurchaseBannerBigViewData>(
    CashPurchaseBannerBigItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: CashPurchaseBannerBigViewData, position: Int) {
        binding.mainTitleTextView.run {
            // A null or empty remainDate means no discount and gives a grey title with the default
            // spannable text. Any other value gives a gold title with the discount text.
            setTextColor(if (item.remainDate.isNullOrEmpty()) resources.colorFromId(R.color.grey04) else resources.colorFromId(R.color.gold))
            text = if (item.remainDate.isNullOrEmpty()) KWString.getAppliedSpannableString(context, R.string.cash_add_title) else context.resources.getString(R.string.cash_add_discount_title)
            // Korea gets 24f and other regions get 26f. TextView.setTextSize with a lone float
            // reads the value in sp.
            textSize = if (KWRegion.isKorea()) 24f else 26f
        }
        binding.remainDateTextView.run {
            // The remaining time and the animation appear only in the discount state. Each bind
            // sets their visibility both ways, so a recycled holder never keeps the previous row's
            // state.
            visibility = if (item.remainDate.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = item.remainDate?.toRemainTime(context)
        }
        binding.discountLottieAnimationView.run {
            visibility = if (item.remainDate.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
