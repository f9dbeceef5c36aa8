/*
 * Calls convertApiDataToViewData directly with hand-made API data, meta and the current load type.
 * No API is involved. Before each test, Koin starts with no modules and the Robolectric
 * application is handed to KoinHelper. Rows come out as a header, then ticket rows or an empty
 * row, and end with a meta that holds the next page's cursor.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeTicketHistoryAddApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeTicketHistoryAddApiData.Ticket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ticket history of a content home: header, ticket rows and the cursor of the next page. */
@RunWith(RobolectricTestRunner::class)
class HomeTicketChargeHistoryRemoteDataSourceTest {

    @Before
    fun startKoinWithResources() {
        startKoin { }
        KoinHelper.updateKoinContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        stopKoin()
    }

    private val source = HomeTicketChargeHistoryRemoteDataSource()

    @Test
    fun firstAndLastPageRowsAndTheNextCursorFromTheLastTicket() {
        // Two tickets with cursors 11 and 12. Only the rental has a purchase id, and only the gift
        // is used.
        val apiData = HomeTicketHistoryAddApiData(
            ticketCount = 2,
            waitForFree = HomeTicketHistoryAddApiData.WaitForFree(interval = "PT3H"),
            tickets = listOf(
                Ticket(cursor = 11, initCount = 1, purchaseId = 5, type = "rental"),
                Ticket(cursor = 12, initCount = 1, type = "gift", used = true)
            )
        )
        // Marks this as the last page. The meta's first value below follows it.
        val meta = ApiResult.Meta(pagination = ApiResult.Pagination(last = true))

        val rows = source.convertApiDataToViewData(apiData, meta, DataLoadType.Cursor(null, 30))

        // The header shows the largest unit of the wait-for-free interval.
        val header = rows.first() as HomeTicketChargeHistoryHeaderViewData
        // The wait-for-free interval "PT3H" gives a duration of 3, counted in hours rather than
        // days. A present waitForFree sets isGidamoo.
        assertEquals(listOf(true, 3, false, true), listOf(header.isGidamoo, header.waitForFreeDuration, header.waitForDay, header.waitForHour))
        assertTrue(header.waitForFree!!.contains("3"))

        // The destructuring takes the first two content rows, in the order the tickets were sent.
        val (rental, gift) = rows.filterIsInstance<HomeTicketChargeHistoryContentViewData>()
        // Only an unused rental or possession ticket can be cancelled; a gift is labelled as one.
        assertEquals(listOf(true, false), listOf(rental.isCancel, rental.typed))
        assertEquals(listOf(false, true), listOf(gift.isCancel, gift.typed))
        // First row of the first page, last row of the last page.
        assertEquals(listOf(true, false), listOf(rental.isFirst, rental.isLast))
        assertEquals(listOf(false, true), listOf(gift.isFirst, gift.isLast))

        // The next cursor is the last ticket's cursor 12, as a string, and the limit stays 30.
        assertEquals(HomeTicketChargeHistoryMeta(true, DataLoadType.Cursor("12", 30)), rows.last())
    }

    @Test
    fun aPageWithoutTicketsShowsTheEmptyRowAndKeepsNoCursor() {
        // The incoming cursor "9" is not carried over when no tickets arrive. With a null meta,
        // the flag is false.
        val rows = source.convertApiDataToViewData(HomeTicketHistoryAddApiData(tickets = emptyList()), null, DataLoadType.Cursor("9", 30))

        // Index 1 is the row right after the header.
        assertTrue(rows[1] is HomeTicketChargeHistoryEmptyViewData)
        assertEquals(HomeTicketChargeHistoryMeta(false, DataLoadType.Cursor(null, 30)), rows.last())
    }
}
