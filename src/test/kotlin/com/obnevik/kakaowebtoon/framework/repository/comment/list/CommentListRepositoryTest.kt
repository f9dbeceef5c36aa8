/*
 * Fakes CommentApi so that it accepts only getCommentList and records each call's positional
 * arguments. With no cursor, it answers the first page (ids 1 and 2, cursor "c2"). With a cursor,
 * it answers the last page (id 3). The repository uses the real remote data source and a file
 * cache. It loads once, loads more with the same key, and reloads with another sort. Assertions
 * read the recorded arguments to see which sort and cursor were sent.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

import com.jalvania.data.cache.FileCacheImpl
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel.SortType
import com.obnevik.kakaowebtoon.serverapi.api.CommentApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentApiData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** A comment list: the chosen order is asked of the server, and the next page is appended by its cursor. */
@RunWith(RobolectricTestRunner::class)
class CommentListRepositoryTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each call adds one entry. The assertions show the order: relation id, relation type, sort
     * string, cursor, limit.
     */
    private val asked = mutableListOf<List<Any?>>()

    /**
     * Every comment has replyCount 1. The meta reports limit 2 and totalCount 3, whichever ids the
     * page holds.
     */
    private fun page(ids: List<Long>, cursor: String?, last: Boolean) = Response.success(
        ApiResult(
            data = CommentApiData(commentList = ArrayList(ids.map { CommentApiData.Comment(id = it, replyCount = 1) })),
            meta = ApiResult.Meta(pagination = ApiResult.Pagination(last = last, cursor = cursor, limit = 2, totalCount = 3))
        )
    )

    @After
    fun stop() = stopAppGraph()

    @Test
    fun sortIsAskedAndPagesAreAppended() = runBlocking {
        startAppGraph(module {
            single<CommentApi> {
                fakeApi { name, args ->
                    check(name == "getCommentList")
                    asked += args
                    // Index 3 is the cursor. Null marks a first load.
                    if (args[3] == null) page(listOf(1, 2), "c2", false) else page(listOf(3), null, true)
                }
            }
        })
        val repo = CommentListRepository(CommentListRemoteDataSource(), CommentListCacheDataSource(FileCacheImpl(folder.newFolder(), 1)))
        val key = repo.getRepoKey("7")

        val first = repo.getLoadCommentData(key, true, 7, RelationType.EPISODE, SortType.SORT_TYPE_RECOMMEND)
        // The first load sends no cursor and a limit of 30. The recommended order becomes "-LIKE".
        assertEquals(listOf(7L, "EPISODE", "-LIKE", null, 30), asked.last())
        assertEquals(listOf(1L, 2L), first.filterIsInstance<CommentListViewData.CommentData>().map { it.commentId })
        // The total comes from the meta's totalCount (3), not from the two comments received.
        assertEquals(3, repo.totalServerCount)

        val all = repo.getMoreLoadCommentData(key, 7, RelationType.EPISODE, SortType.SORT_TYPE_RECOMMEND)
        // The next page sends the cursor "c2" and the limit 2 from the previous meta, not the
        // first load's 30.
        assertEquals(listOf(7L, "EPISODE", "-LIKE", "c2", 2), asked.last())
        val comments = all.filterIsInstance<CommentListViewData.CommentData>()
        assertEquals(listOf(1L, 2L, 3L), comments.map { it.commentId })
        // Only comment 3 is marked last. Comment 2 was last on the first page but loses the mark
        // once the next page is appended.
        assertEquals(listOf(false, false, true), comments.map { it.isLastItem })

        // The recent order asks the server's newest-first sort.
        repo.getLoadCommentData(key, true, 7, RelationType.EPISODE, SortType.SORT_TYPE_REGISTERED)
        // Index 2 is the sort argument.
        assertEquals("-CREATED_DT", asked.last()[2])
    }
}
