/*
 * Binds the heading row of the recent-search list, which only adjusts the title's side margins on
 * each bind.
 */
package com.obnevik.kakaowebtoon.app.search.recent.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.SearchItemRecentTitleViewBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentTitleViewData
import com.obnevik.kakaowebtoon.util.margin

class SearchRecentTitleViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<SearchItemRecentTitleViewBinding, SearchRecentTitleViewData>(
        SearchItemRecentTitleViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ), ItemAnimatorHelper.NoRemoveAnimationViewHolder {

    override fun onBind(adapter: BaseItemAdapter<*>, item: SearchRecentTitleViewData, position: Int) {
        // Left margin is 18.dpToPx plus StatusBarManager.insetLeft, right is 18.dpToPx alone: with
        // 18.dpToPx at 54 and insetLeft at 40, left is 94 and right 54. It is recomputed on each
        // bind, so a new inset shows once the row is rebound.
        binding.titleTextView.margin(18.dpToPx + StatusBarManager.insetLeft, 0, 18.dpToPx, 0)
    }

}
