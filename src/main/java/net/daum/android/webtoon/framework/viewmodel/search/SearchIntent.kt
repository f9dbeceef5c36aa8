/*
 * Sealed set of MVI intents for search: running a query, loading popular keywords, picture styles
 * or suggestions, and reporting Toros clicks and views, so a when over them can be exhaustive.
 */
package net.daum.android.webtoon.framework.viewmodel.search

import java.util.ArrayList

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class SearchIntent : MviIntent {
  /**
   * forceUpdate is false unless the caller sets it.
   */
  data class Search(val searchText: String, val forceUpdate: Boolean = false) : SearchIntent()
  data class PopularKeywordLoad(val uuid: String) : SearchIntent()
  object RecommendPictureStyleLoad : SearchIntent()
  data class SuggestLoad(val searchText: String) : SearchIntent()
  data class NotifyClickToros(
      val keywordId: Int,
      val tiaraUUID: String?,
      val impressionId: String?
  ) : SearchIntent()

  /**
   * Carries a list of keyword IDs, where NotifyClickToros carries one.
   */
  data class NotifyViewToros(
      val keywordIds: ArrayList<Int>,
      val tiaraUUID: String?,
      val impressionId: String?
  ) : SearchIntent()
}
