/*
 * Supplies the search suggestion list with view holders: every row, whatever its view type, gets a
 * SearchSuggestViewHolder sharing the one click holder given here, so all rows report clicks to
 * the same place.
 */
package com.obnevik.kakaowebtoon.app.search.suggest

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.search.SearchSuggestClickHolder
import com.obnevik.kakaowebtoon.app.search.suggest.viewholder.SearchSuggestViewHolder
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestViewData

internal class SearchSuggestAdapter(private val clickHolder: SearchSuggestClickHolder) :
    BaseItemAdapter<SearchSuggestViewData>() {
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return SearchSuggestViewHolder(parent, clickHolder)
    }
}
