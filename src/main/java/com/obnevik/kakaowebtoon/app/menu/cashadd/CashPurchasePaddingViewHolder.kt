/*
 * A spacer row for the cash purchase list. onBind sets the root view's height to the item's
 * padding in pixels, converted from dp, so one layout covers every gap size.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CashPurchasePaddingViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchasePaddingData

/**
 * Empty spacer row; its height is the item's padding in dp.
 */
internal class CashPurchasePaddingViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CashPurchasePaddingViewHolderBinding, CashPurchasePaddingData>(
    CashPurchasePaddingViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, data: CashPurchasePaddingData, position: Int) {
        binding.root.apply {
            // The layout params come from inflating with the parent. Assigning them back after the
            // height changes makes the row lay itself out at the new height.
            layoutParams = layoutParams.apply {
                height = data.padding.dpToPx
            }
        }
    }
}
