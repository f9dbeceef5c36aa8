/*
 * A spacer row for the cash-add list. On each bind it sets the root view's height to the item's
 * padding converted from dp to pixels, so one layout covers every gap size.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CashPurchasePaddingViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashPaddingData

/**
 * Empty spacer row; its height is the item's padding in dp.
 */
internal class CashAddPaddingViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CashPurchasePaddingViewHolderBinding, CashPaddingData>(
    CashPurchasePaddingViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, data: CashPaddingData, position: Int) {
        binding.root.apply {
            // The layout params are assigned back after the height changes so the view lays itself
            // out again. The params exist because inflate was given the parent.
            layoutParams = layoutParams.apply {
                height = data.padding.dpToPx
            }
        }
    }
}
