/*
 * Runs MyNewsRepository over a fake NewsApi that answers by the cursor it is sent and records each
 * cursor. The test loads the first page and appends the next through the same repo key. It then
 * asks once more after the last page, to show that no request goes out.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.news.MyNewsApiData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** Paging of the news list: a next page is asked for with the cursor of the last one and appended; the last page ends it. */
@RunWith(RobolectricTestRunner::class)
class MyNewsRepositoryTest {

    /**
     * Cursors in the order getMyNewsListToPack and getMoreLoadMyNewsListToPack sent them.
     */
    private val sentCursors = mutableListOf<String?>()

    /**
     * Wraps the ids as news items in a successful Retrofit response with the given last flag and
     * next cursor.
     */
    private fun page(ids: List<String>, last: Boolean, cursor: String?) = Response.success(
        ApiResult(data = ids.map { MyNewsApiData(id = it) }, meta = ApiResult.Meta(pagination = ApiResult.Pagination(last = last, cursor = cursor)))
    )

    @After
    fun stop() = stopAppGraph()

    @Test
    fun pagesAreAppendedByCursorUntilTheLastPage() = runBlocking {
        startAppGraph(module {
            single<NewsApi> {
                fakeApi { name, args ->
                    if (name != "getMyNewsList") null
                    else {
                        sentCursors += args[0] as String?
                        if (args[0] == "c2") page(listOf("n3"), last = true, cursor = null) else page(listOf("n1", "n2"), last = false, cursor = "c2")
                    }
                }
            }
        })
        val repo = KoinJavaComponent.get<MyNewsRepository>(MyNewsRepository::class.java)
        // The nanoTime suffix makes the key unique to this run.
        val key = repo.getRepoKey("paging-${System.nanoTime()}")

        val first = repo.getMyNewsListToPack(key, true)
        assertEquals(listOf("n1", "n2"), first.itemList.filterIsInstance<MyNewsViewData>().map { it.id })
        // One more-load row follows the first page, because that page is not the last.
        assertEquals(1, first.itemList.count { it is MoreLoad })

        val more = repo.getMoreLoadMyNewsListToPack(key)
        assertEquals(listOf("n1", "n2", "n3"), more.itemList.filterIsInstance<MyNewsViewData>().map { it.id })
        // After the last page, the list has one header row and no more-load row.
        assertEquals(listOf(1, 0), listOf(more.itemList.count { it is MyNewsHeaderViewData }, more.itemList.count { it is MoreLoad }))
        assertEquals(true, more.meta?.noMoreData)

        // After the last page nothing more is asked for.
        assertEquals(3, repo.getMoreLoadMyNewsListToPack(key).itemList.filterIsInstance<MyNewsViewData>().size)
        // Exactly two requests went out: the first page's and the one carrying c2. The third call
        // sent none.
        assertEquals(listOf("", "c2"), sentCursors)
    }
}
