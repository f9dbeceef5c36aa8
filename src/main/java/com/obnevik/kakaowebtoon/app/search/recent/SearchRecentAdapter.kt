/*
 * Creates the recent-search list's rows: each view type number picks a SearchRecentViewHolderType
 * entry, giving either a keyword row wired to the shared clickHolder or a title row.
 */
package com.obnevik.kakaowebtoon.app.search.recent

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.search.SearchRecentClickHolder
import com.obnevik.kakaowebtoon.app.search.recent.viewholder.SearchRecentTitleViewHolder
import com.obnevik.kakaowebtoon.app.search.recent.viewholder.SearchRecentViewHolder
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentViewData
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentViewHolderType

class SearchRecentAdapter(
    private val clickHolder: SearchRecentClickHolder
) : BaseItemAdapter<SearchRecentViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> =
        when (SearchRecentViewHolderType.entries[viewType]) {
            SearchRecentViewHolderType.NORMAL -> SearchRecentViewHolder(
                parent,
                clickHolder
            )
            SearchRecentViewHolderType.TITLE -> SearchRecentTitleViewHolder(parent)
        }

}
