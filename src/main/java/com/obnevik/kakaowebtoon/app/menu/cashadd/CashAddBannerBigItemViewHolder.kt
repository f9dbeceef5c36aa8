/*
 * Binds the large banner row and switches between a plain look and a discount look, depending on
 * whether the item carries a remaining-date string.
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
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddBannerBigViewData

class CashAddBannerBigItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<CashPurchaseBannerBigItemViewHolderBinding, CashAddBannerBigViewData>(
        CashPurchaseBannerBigItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
    /**
     * A null or empty remainDate means no discount: grey title with the spanned default text, and
     * the countdown and lottie hidden. Otherwise the title is gold with the discount text, and
     * both views are shown.
     */
    override fun onBind(adapter: BaseItemAdapter<*>, item: CashAddBannerBigViewData, position: Int) = with(binding) {
        with(mainTitleTextView) {
            setTextColor(
                if (item.remainDate.isNullOrEmpty()) resources.colorFromId(R.color.grey04)
                else resources.colorFromId(R.color.gold)
            )
            text = if (item.remainDate.isNullOrEmpty()) {
                KWString.getAppliedSpannableString(context, R.string.cash_add_title)
            } else resources.getString(R.string.cash_add_discount_title)
            // Set on every bind from the region; setTextSize(float) takes scaled pixels.
            textSize = if (KWRegion.isKorea()) 24.0F else 26.0F
        }
        // 할인 남은 시간 표시
        with(remainDateTextView) {
            visibility = if (item.remainDate.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A null remainDate skips the conversion and sets null text.
            text = item.remainDate?.toRemainTime(remainDateTextView.context)
        }
        discountLottieAnimationView.visibility =
            if (item.remainDate.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
