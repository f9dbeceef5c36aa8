package net.daum.android.webtoon.ui.search

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.ui.search.adapter.SuggestAdapter

/**
 * Searches for the clicked suggestion: it becomes the search text (without loading suggestions
 * for it) and the search runs.
 */
internal class SuggestItemClickConsumer(
        private val adapter: SuggestAdapter,
        private val fragment: SearchFragment
) : Consumer<RecyclerView.ViewHolder> {

    override fun accept(holder: RecyclerView.ViewHolder) {
        val suggest = adapter.getSuggestData(holder.adapterPosition)?.suggest ?: return
        fragment.ignoreSuggest = true
        fragment.mEditTextSearch.setText(suggest)
        fragment.onClickBtnSearch()
        fragment.ignoreSuggest = false
    }
}
