/*
 * Inflates an empty item layout and forces its row height to the given value, so the row takes no
 * space unless a height is passed.
 */
package com.obnevik.kakaowebtoon.app.viewer.alive.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.ViewerNothingViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerAliveNothingViewHolder(parent: ViewGroup, height:Int = 0) : BaseItemBindingViewHolder<ViewerNothingViewHolderBinding, ViewerWebtoonViewData>(
    ViewerNothingViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {
    init {
        // Inflating with the parent, even without attaching, gives the root layout params, so this
        // assignment has a target.
        itemView.layoutParams.height = height
    }
}
