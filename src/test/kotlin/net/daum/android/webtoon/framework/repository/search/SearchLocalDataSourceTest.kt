/*
 * Checks that the local search data source answers suggestions, popular keywords and recommended
 * picture styles each with a single empty list.
 */
package net.daum.android.webtoon.framework.repository.search

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.viewmodel.search.SearchApiExtra
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchLocalDataSourceTest {

    @Test
    fun localListsAreEmpty() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
        val source = SearchLocalDataSource()
        // assertValue is checked at once, without waiting, so each Single must emit on the
        // subscribing thread.
        source.getSuggest(SearchApiExtra("a", "a")).test().assertValue(emptyList())
        source.getPopularKeyword("uuid").test().assertValue(emptyList())
        source.getRecommendPictureStyle().test().assertValue(emptyList())
    }
}
