package net.daum.android.webtoon.ui.search

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.search.adapter.SearchAdapter

/**
 * Opens the clicked search result: a webtoon's home through the transition from its thumbnail, a
 * leaguetoon's home directly. Rows without a result open nothing.
 */
internal class SearchItemClickConsumer(
        private val adapter: SearchAdapter,
        private val fragment: SearchFragment
) : Consumer<RecyclerView.ViewHolder> {

    override fun accept(holder: RecyclerView.ViewHolder) {
        val data = adapter.getSearchData(holder.adapterPosition) ?: return
        when (holder) {
            is SearchAdapter.SearchWebtoonHolder -> fragment.showWebtoonHome(holder.webtoonThumbnailImageView, data)
            is SearchAdapter.SearchLeagueHolder -> LeaguetoonHomeActivity.startActivity(fragment.activity, data as? WebtoonCommonInfo)
        }
    }
}
