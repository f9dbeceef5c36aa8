/*
 * A hand-written HomePreviewApi keeps the JSON body of each continue-preview request and answers
 * with the `answer` field. The history call throws. Koin provides the API to
 * HomeFirstPreviewRemoteDataSource. A readable scroll episode becomes a header, its image rows and
 * a footer holding the episode id. Each image carries a key rebuilt from the nonce and timestamp
 * in the request body. An unreadable episode gives one message row whose type depends on status
 * and use type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.preview

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.crypto.SimpleCryptor
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData.EpisodeImage
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData.EpisodeMessage
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData.EpisodeMessageType
import com.obnevik.kakaowebtoon.serverapi.api.HomePreviewApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.Content
import com.obnevik.kakaowebtoon.serverapi.data.home.Episode
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeContinuePreviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomePreviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.ImageFile
import com.obnevik.kakaowebtoon.serverapi.data.home.Media
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/** The first-episode preview of a content home, from the continue-preview answer to its rows. */
@RunWith(RobolectricTestRunner::class)
class HomeFirstPreviewRemoteDataSourceTest {

    private var answer = HomeContinuePreviewApiData()
    /**
     * Holds the last request body. Its nonce and timestamp are read back so the test can compute
     * the expected key without knowing their values.
     */
    private var sentBody: JsonObject? = null

    private val api = object : HomePreviewApi {
        override suspend fun getHistoryData(contentId: String): Response<ApiResult<HomePreviewApiData>> =
            throw UnsupportedOperationException()

        override suspend fun getContinuePreviewData(body: JsonObject): Response<ApiResult<HomeContinuePreviewApiData>> {
            sentBody = body
            return Response.success(ApiResult(data = answer))
        }
    }

    @Before
    fun startKoinWithTheApi() {
        startKoin { modules(module { single<HomePreviewApi> { api } }) }
        KoinHelper.updateKoinContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * The id 7 appears in the footer and is passed to the key derivation.
     */
    private fun episode(readable: Boolean, useType: String, status: String) =
        Episode(id = 7, contentId = 3, readable = readable, useType = useType, status = status)

    @Test
    fun aReadableScrollEpisodeGivesItsImagesWithTheKeyOfTheSentNonce() = runBlocking {
        answer = HomeContinuePreviewApiData(
            content = Content(id = 3, defaultView = "SCROLL"),
            episode = episode(readable = true, useType = "FREE", status = "SELLING"),
            media = Media(aid = "aid", zid = "zid", files = listOf(ImageFile(10, 20, "a.webp"), ImageFile(10, 30, "b.webp")))
        )

        val rows = HomeFirstPreviewRemoteDataSource().getFirstPreviewData("3")

        assertTrue(rows.first() is HomeFirstPreviewViewData.HeaderInfo)
        assertEquals(HomeFirstPreviewViewData.FooterInfo(7), rows.last())
        val images = rows.filterIsInstance<EpisodeImage>()
        // Only the first image is marked first and only the last is marked last.
        assertEquals(listOf("a.webp" to true, "b.webp" to false), images.map { it.url to it.isFirst })
        assertEquals(listOf(false, true), images.map { it.isLast })
        // Every image decodes with the one key pair made from the nonce and timestamp that were sent.
        val body = sentBody!!
        // The key is computed from the sent nonce and timestamp, episode 7, and the media's aid
        // and zid. Each image's (aid, zid) pair must equal it.
        val key = SimpleCryptor.getContentKey(body["nonce"]!!.jsonPrimitive.content, 7, body["timestamp"]!!.jsonPrimitive.long, "aid", "zid")
        images.forEach { assertEquals(key, it.aid to it.zid) }
    }

    @Test
    fun anUnreadableEpisodeGivesOneMessageAndAStoppedSaleComesBeforeThePrice() = runBlocking {
        answer = HomeContinuePreviewApiData(episode = episode(readable = false, useType = "PAY", status = "SELLING"))
        val paid = HomeFirstPreviewRemoteDataSource().getFirstPreviewData("3")
        assertEquals(EpisodeMessageType.NotFree, (paid.single { it is EpisodeMessage } as EpisodeMessage).messageType)
        // An unreadable episode yields the message plus one other row, and no images.
        assertEquals(2, paid.size)

        answer = HomeContinuePreviewApiData(episode = episode(readable = false, useType = "PAY", status = "STOP_SELLING"))
        val stopped = HomeFirstPreviewRemoteDataSource().getFirstPreviewData("3")
        // With STOP_SELLING, even a PAY episode gives NotSelling, so the sale status is checked
        // before the price.
        assertEquals(EpisodeMessageType.NotSelling, (stopped.single { it is EpisodeMessage } as EpisodeMessage).messageType)
    }
}
