/*
 * Sealed set of MVI results for search: one shared loading marker, then per load kind a data
 * change and, for search and popular keywords only, a failure with an error message.
 */
package net.daum.android.webtoon.framework.viewmodel.search

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.search.PopularKeywordViewData
import net.daum.android.webtoon.framework.repository.search.RecommendPictureStyleViewData
import net.daum.android.webtoon.framework.repository.search.SearchViewData
import net.daum.android.webtoon.framework.repository.search.SuggestViewData

sealed class SearchResult : MviResult {
  /**
   * A single object shared by every load kind.
   */
  object DataLoading : SearchResult()
  /**
   * Keeps the failed searchText with the message.
   */
  data class SearchFailure(val searchText: String, val errorMessage: String) : SearchResult()
  /**
   * The list is nullable, so null stays apart from an empty list.
   */
  data class SearchDataChanged(val data: List<SearchViewData>?) : SearchResult()

  data class PopularKeywordDataChanged(
      val popularKeywordViewDataData: List<PopularKeywordViewData>?
  ) : SearchResult()

  data class PopularKeywordFailure(val errorMessage: String) : SearchResult()
  data class RecommendPictureStyleDataChanged(
      val recommendPictureStyleViewDataData: List<RecommendPictureStyleViewData>?
  ) : SearchResult()
  data class SuggestDataChanged(val suggestViewData: List<SuggestViewData>?) : SearchResult()
}
