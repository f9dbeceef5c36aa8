/*
 * Adds, repeats and deletes search words through SearchRecentRepository on the default app graph,
 * and checks the rows each call returns.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/** Recent search words kept in the app's database: a title row above them, a repeated word moves to the newest place, one can be deleted. */
@RunWith(RobolectricTestRunner::class)
class SearchRecentRepositoryTest {

    @After
    fun stop() = stopAppGraph()

    /**
     * Keywords of the word rows only, in list order, skipping the title row.
     */
    private fun List<SearchRecentViewData>.words() = filterIsInstance<SearchRecentListViewData>().map { it.keyword }

    @Test
    fun wordsAreStoredRepeatedOnesMovedAndOneDeleted() = runBlocking {
        startAppGraph()
        val repo = KoinJavaComponent.get<SearchRecentRepository>(SearchRecentRepository::class.java)
        // With no words stored the list is empty, with no title row either.
        assertTrue(repo.loadDataList().isEmpty())

        repo.addSearchRecentData("a")
        repo.addSearchRecentData("b")
        val rows = repo.addSearchRecentData("a")
        assertTrue(rows.first() is SearchRecentTitleViewData)
        // The second "a" leaves one "a", listed after "b".
        assertEquals(listOf("b", "a"), rows.words())

        val left = repo.deleteSearchRecentData(rows.filterIsInstance<SearchRecentListViewData>().first())
        assertEquals(listOf("a"), left.words())
        // Deleting the last word returns an empty list rather than a lone title row.
        assertTrue(repo.deleteSearchRecentData(left.filterIsInstance<SearchRecentListViewData>().single()).isEmpty())
    }
}
