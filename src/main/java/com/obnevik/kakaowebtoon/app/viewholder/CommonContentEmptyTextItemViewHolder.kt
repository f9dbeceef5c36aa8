/*
 * Placeholder card that shows empty-state text. It inflates its layout into the parent's context
 * without attaching it, and on the payload-based bind it rounds the root's outline corners by 8
 * after the base bind.
 */
package com.obnevik.kakaowebtoon.app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CommonContentEmptyTextItemViewHolderBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius

class CommonContentEmptyTextItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<CommonContentEmptyTextItemViewHolderBinding, Item>(
        CommonContentEmptyTextItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {
    override fun onBind(item: Item, position: Int, payloads: MutableList<Any>) {
        super.onBind(item, position, payloads)
        // Payload binds also pass through here, so the radius is set on partial updates too.
        binding.root.setOutlineRadius(8f)
    }
}
