/*
 * Binds one search-result row by passing the item to the inherited bindData of
 * CommonContentWideItemViewHolder, then reporting taps to the SearchResultClickHolder.
 */
package com.obnevik.kakaowebtoon.app.search.result.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.jalvania.kakaowebtoon.databinding.CommonContentWideItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.search.SearchResultClickHolder
import com.obnevik.kakaowebtoon.app.search.result.SearchResultAdapter
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentWideItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultListViewData
import java.lang.ref.WeakReference

class SearchResultViewHolder(
    parent: ViewGroup,
    lifecycleRef: WeakReference<Lifecycle>,
    private val clickHolder: SearchResultClickHolder
) : CommonContentWideItemViewHolder<CommonContentWideItemViewHolderBinding, SearchResultListViewData>(
    CommonContentWideItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    lifecycleRef
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: SearchResultListViewData, position: Int) {
        // The cast requires this holder to be bound only by a SearchResultAdapter; any other
        // adapter throws ClassCastException.
        val searchResultAdapter = adapter as SearchResultAdapter

        // The RecyclerView comes from the adapter's weak reference and may be null once collected.
        bindData(binding.contentContainerLayout, searchResultAdapter.recyclerViewRef.get(), position, item)

        // Set on every bind so a recycled holder reports its current item and bind-time position.
        binding.root.setOnClickListener {
            clickHolder.itemClick(item, position)
        }
    }

}
