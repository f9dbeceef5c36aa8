/*
 * Binds one recent-search keyword row: it shows the keyword, forwards row taps and delete-icon
 * taps to the SearchRecentClickHolder, and keeps the delete icon clear of the right inset.
 */
package com.obnevik.kakaowebtoon.app.search.recent.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.SearchItemRecentViewBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.search.SearchRecentClickHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentListViewData
import com.obnevik.kakaowebtoon.util.margin

class SearchRecentViewHolder(
    parent: ViewGroup,
    private val searchRecentClickHolder: SearchRecentClickHolder
) : BaseItemBindingViewHolder<SearchItemRecentViewBinding, SearchRecentListViewData>(
    SearchItemRecentViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
), ItemAnimatorHelper.NoRemoveAnimationViewHolder {

    override fun onBind(adapter: BaseItemAdapter<*>, item: SearchRecentListViewData, position: Int) {
        // Listeners are replaced on each bind since holders are recycled; each captures this
        // bind's item and position, so clicks report the bind-time position.
        binding.root.setOnClickListener {
            searchRecentClickHolder.itemClick(item, position)
        }
        binding.itemDeleteImageView.setOnClickListener {
            searchRecentClickHolder.itemDeleteClick(item)
        }
        binding.titleTextView.text = item.keyword
        // Only the right margin is set, equal to StatusBarManager.insetRight; the other three
        // sides are forced to 0.
        binding.itemDeleteImageView.margin(0, 0, StatusBarManager.insetRight, 0)
    }

}
