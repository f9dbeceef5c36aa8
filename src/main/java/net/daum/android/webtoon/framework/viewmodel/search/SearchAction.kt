/*
 * Defines the closed set of search actions: text search, popular keyword, recommended picture
 * style and suggestion loads, and two notices carrying keyword ids with optional tiaraUUID and
 * impressionId.
 */
package net.daum.android.webtoon.framework.viewmodel.search

import java.util.ArrayList

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class SearchAction: MviAction {
    data class Search(val searchText: String, val forceUpdate: Boolean = false): SearchAction()
    data class PopularKeywordLoad(val uuid: String): SearchAction()
    object RecommendPictureStyleLoad: SearchAction()
    data class SuggestLoad(val searchText: String): SearchAction()
    /**
     * The click notice names one keywordId, while the view notice below sends a list of them.
     */
    data class NotifyClickToros(val keywordId: Int, val tiaraUUID: String?, val impressionId: String?): SearchAction()
    data class NotifyViewToros(val keywordIds: ArrayList<Int>, val tiaraUUID: String?, val impressionId: String?): SearchAction()
}
