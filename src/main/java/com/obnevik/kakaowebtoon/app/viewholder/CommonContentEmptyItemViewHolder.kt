/*
 * Placeholder card for the content list. It inflates its layout into the parent's context without
 * attaching it. Unlike the big empty card, it hooks the adapter-based onBind overload, and after
 * the base bind it rounds the root's corners by 8.
 */
package com.obnevik.kakaowebtoon.app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CommonContentEmptyItemViewHolderBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius

class CommonContentEmptyItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<CommonContentEmptyItemViewHolderBinding, Item>(
        CommonContentEmptyItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
        super.onBind(adapter, item, position)
        // The radius is reapplied on each bind, after the base bind has finished.
        binding.root.setOutlineRadius(8f)
    }
}
