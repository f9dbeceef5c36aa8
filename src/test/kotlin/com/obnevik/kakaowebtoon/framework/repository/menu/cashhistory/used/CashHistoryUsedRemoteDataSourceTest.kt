/*
 * Drives CashHistoryUsedRemoteDataSource's converters directly with pagination values, with no API
 * call.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Offset paging of the cash usage history: the more-load row, the next offset and the empty row. */
@RunWith(RobolectricTestRunner::class)
class CashHistoryUsedRemoteDataSourceTest {

    @After
    fun stop() {
        // The test starts Koin itself, so it is stopped here before the next test.
        stopKoin()
    }

    @Test
    fun moreLoadOnlyWhilePagesRemainAndTheNextOffsetComesFromTheServer() {
        startKoin { }
        // Hands the Robolectric application to KoinHelper before the data source is built.
        KoinHelper.updateKoinContext(RuntimeEnvironment.getApplication())
        val source = CashHistoryUsedRemoteDataSource()
        val request = DataLoadType.Offset(offset = 0, limit = 20)

        val more = ApiResult.Pagination(last = false, offset = 20, totalCount = 45)
        assertEquals(listOf(MoreLoad(totalCount = 45)), source.convertApiDataToMoreLoad(more))
        // The more-load row carries the server's total of 45. The next request keeps the limit of
        // 20 from the request and takes offset 20 from the server's pagination.
        assertEquals(CashHistoryUsedMeta(noMoreData = false, dataLoadType = DataLoadType.Offset(20, 20)), source.convertApiDataToMeta(ApiResult.Meta(pagination = more), request))

        val last = ApiResult.Pagination(last = true, offset = 40)
        assertTrue(source.convertApiDataToMoreLoad(last).isEmpty())
        // With last true, no more-load row is made and the meta reports no more data.
        assertEquals(true, source.convertApiDataToMeta(ApiResult.Meta(pagination = last), request).noMoreData)

        // Only an empty first page shows the empty row.
        assertTrue(source.convertApiDataToViewData(emptyList(), 0).single() is CashHistoryUsedEmptyViewData)
        // At offset 20, an empty page adds no rows at all.
        assertTrue(source.convertApiDataToViewData(emptyList(), 20).isEmpty())
    }
}
