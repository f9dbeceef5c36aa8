/*
 * Exercises three parts of ApiHelper: the coroutine response checker, the error event flow with
 * its retry hook, and enqueueWithRetry for callback calls. Each test builds its own API from a
 * list of canned answers. The shared request counter then shows how many times the call really
 * went out.
 */
package com.obnevik.kakaowebtoon.serverapi

import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.util.exception.MaintenanceException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.GET

/**
 * ApiHelper against a Retrofit whose OkHttp interceptor answers each request in turn from
 * [answers] (a status and a body, or null to fail the call with an IOException). Robolectric,
 * because OkHttp finds android.os.Build on the class path and takes itself to be on Android.
 */
@RunWith(RobolectricTestRunner::class)
class ApiHelperTest {
    /**
     * Every field has a default, so a body without name still decodes.
     */
    @Serializable
    data class Item(val name: String? = null)

    /**
     * One path exposed two ways: as a suspend call for checkCoroutineResponse and as a Call for
     * enqueueWithRetry.
     */
    interface TestApi {
        @GET("item")
        suspend fun item(): Response<ApiResult<Item>>

        @GET("item")
        fun itemCall(): Call<ApiResult<Item>>
    }

    /**
     * JUnit makes a new instance for each test, so the count starts at zero in each.
     */
    private val requests = AtomicInteger()

    private fun api(vararg answers: Pair<Int, String>?): TestApi {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val answer = answers[minOf(requests.getAndIncrement(), answers.lastIndex)]
                ?: throw IOException("no connection")
            // The response is built here without touching the network; OkHttp requires the request
            // and protocol to be set.
            okhttp3.Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(answer.first)
                .message("answer")
                .body(answer.second.toResponseBody("application/json".toMediaType()))
                .build()
        }).build()
        return Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(TestApi::class.java)
    }

    @Test
    fun successGivesDataAndMeta() = runBlocking {
        val api = api(200 to """{"data":{"name":"a"},"meta":{"resultCode":"OK"}}""")
        // The success lambda maps the parsed answer; here its name and result code join to "a/OK".
        val result = ApiHelper.checkCoroutineResponse(call = { api.item() }, success = { "${it.result?.name}/${it.meta?.resultCode}" })
        assertEquals("a/OK", result)
    }

    @Test
    fun errorsBecomeTheAppsExceptions() = runBlocking {
        val serverError = """{"errors":[{"code":8002,"errorType":"INVALID_BIRTH","errorMessage":"bad date"}]}"""
        try {
            // A 400 whose body lists errors gives a WebtoonException with the first error's code,
            // type and message.
            ApiHelper.checkCoroutineResponse(call = { api(400 to serverError).item() }, success = { it })
            fail()
        } catch (e: WebtoonException) {
            assertEquals(8002, e.errorCode)
            assertEquals("INVALID_BIRTH", e.errorType)
            assertEquals("bad date", e.message)
        }

        // no server code: the HTTP code stands in
        try {
            ApiHelper.checkCoroutineResponse(call = { api(404 to "not json").item() }, success = { it })
            fail()
        } catch (e: WebtoonException) {
            assertEquals(404, e.errorCode)
        }

        // a notice means maintenance, which also goes to the common popup
        val maintenance = """{"errors":[{"code":1,"notice":{"title":"t","content":"c"}}]}"""
        // The collector is started before the request, so it is already waiting when the error is
        // sent.
        val event = async { ApiHelper.errorEventFlow.first() }
        try {
            ApiHelper.checkCoroutineResponse(call = { api(503 to maintenance).item() }, success = { it })
            fail()
        } catch (e: MaintenanceException) {
            assertEquals("t", e.title)
            assertEquals("c", e.content)
        }
        // The timeout makes a missing event fail the test instead of hanging it.
        assertTrue(withTimeout(5_000) { event.await() } is MaintenanceException)
    }

    @Test
    fun commonErrorPopupWaitsAndRetries() = runBlocking {
        // The first answer is a 500 with an empty body; the second is a 200.
        val api = api(500 to "", 200 to """{"data":{"name":"again"}}""")
        val error = async { ApiHelper.errorEventFlow.first() }
        // With the first argument true, the 500 goes to errorEventFlow and the call waits. Its
        // result only arrives after retryApi.
        val result = async { ApiHelper.checkCoroutineResponse(true, { api.item() }) { it.result?.name } }

        assertEquals(500, (withTimeout(5_000) { error.await() } as WebtoonException).errorCode)
        // Resumes the waiting call, which then sends the second request.
        ApiHelper.retryApi(true)

        assertEquals("again", withTimeout(5_000) { result.await() })
        assertEquals(2, requests.get())
    }

    @Test
    fun enqueueRetriesFailedCalls() {
        // Two connection failures come before the success.
        val api = api(null, null, 200 to """{"data":{"name":"third"}}""")
        // Callbacks come on another thread, so the test waits on a latch for up to five seconds.
        val latch = CountDownLatch(1)
        var name: String? = null
        ApiHelper.enqueueWithRetry(api.itemCall(), object : Callback<ApiResult<Item>> {
            override fun onResponse(call: Call<ApiResult<Item>>, response: Response<ApiResult<Item>>) {
                name = response.body()?.data?.name
                latch.countDown()
            }

            override fun onFailure(call: Call<ApiResult<Item>>, t: Throwable) {
                // Counting down on failure too keeps a failed call from waiting out the full
                // timeout; name then stays null and the check below fails.
                latch.countDown()
            }
        })
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals("third", name)
        // Three requests went out: the two failures were retried before the success.
        assertEquals(3, requests.get())
    }
}
