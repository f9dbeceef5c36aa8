/*
 * Placeholder card for the big content list. It inflates its layout into the parent's context
 * without attaching it, and on every bind it rounds the root's outline corners by 8 after the base
 * bind has run.
 */
package com.obnevik.kakaowebtoon.app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CommonContentBigEmptyItemViewHolderBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius

class CommonContentBigEmptyItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<CommonContentBigEmptyItemViewHolderBinding, Item>(
        CommonContentBigEmptyItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {
    override fun onBind(item: Item, position: Int, payloads: MutableList<Any>) {
        super.onBind(item, position, payloads)
        // This runs on each bind, not once at construction, so a reused holder gets the radius
        // again.
        binding.root.setOutlineRadius(8f)
    }
}
