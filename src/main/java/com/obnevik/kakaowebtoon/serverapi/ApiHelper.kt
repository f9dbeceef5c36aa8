package com.obnevik.kakaowebtoon.serverapi

import com.jalvania.json.jsonParser
import com.obnevik.kakaowebtoon.serverapi.ApiResponse.ApiFailure
import com.obnevik.kakaowebtoon.serverapi.ApiResponse.ApiSuccess
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.ErrorApiData
import com.obnevik.kakaowebtoon.util.KLog
import com.obnevik.kakaowebtoon.util.exception.MaintenanceException
import com.obnevik.kakaowebtoon.util.exception.TermNotAcceptedException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import io.reactivex.Single
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.rx2.rxSingle
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the Retrofit calls of the remote data sources and turns their responses into results or
 * the app's exceptions.
 *
 * Errors, in order:
 * - a thrown call (no connection, time-out) fails the caller; while the device is offline a DNS or
 *   time-out failure becomes NotFoundNetworkException (ErrorRetryContinuation);
 * - HTTP 500 is WebtoonException(500, "InternalServerError");
 * - with useCommonErrorPopup, both are sent to [errorEventFlow] instead and the call waits for the
 *   user's decision from [retryApi]: true runs it again, false fails it with CancellationException;
 * - any other unsuccessful response is read as ErrorApiData: an error with a notice is a
 *   MaintenanceException (also sent to [errorEventFlow], for the maintenance popup), errorType
 *   TERM_NOT_ACCEPTED is a TermNotAcceptedException, anything else a WebtoonException with the
 *   server's errorCode (the HTTP code when the server gives none), errorType and errorMessage.
 */
object ApiHelper {
    private const val ERROR_TYPE_TERM_NOT_ACCEPTED = "TERM_NOT_ACCEPTED"
    private const val DEFAULT_RETRY_COUNT = 3

    private val _errorEventFlow = MutableSharedFlow<Throwable>(extraBufferCapacity = 16)

    /**
     * Errors for the app's common error popups (ApiHelperBridge collects it).
     */
    val errorEventFlow: SharedFlow<Throwable> = _errorEventFlow.asSharedFlow()

    private val _retryEventFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /**
     * The user's answers to the common error popup: true retries the waiting calls.
     */
    val retryEventFlow: SharedFlow<Boolean> = _retryEventFlow.asSharedFlow()

    fun emitErrorEvent(error: Throwable) {
        _errorEventFlow.tryEmit(error)
    }

    /**
     * Answers the common error popup for the calls waiting on it.
     */
    fun retryApi(retry: Boolean) {
        _retryEventFlow.tryEmit(retry)
    }

    /**
     * Runs [call] and returns what [success] makes of its result; a failure is thrown (see the
     * class comment).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T, R> checkCoroutineResponse(
        useCommonErrorPopup: Boolean = false,
        call: suspend () -> Response<out ApiResult<T>?>?,
        success: suspend (ApiSuccess<T>) -> R
    ): R = coroutineScope {
        val callingMethodName = KLog.getCallingMethodName(ApiHelper::class.java.name)
        val response = useCommonErrorPopup(callingMethodName, useCommonErrorPopup) {
            call() as Response<ApiResult<T>?>
        }
        when (val apiResponse = toApiResponse(response)) {
            is ApiSuccess -> success(apiResponse)
            is ApiFailure -> throw toException(apiResponse)
        }
    }

    /**
     * For calls without a body: the result is returned, not thrown.
     */
    suspend fun voidCheckCoroutineResponse(call: suspend () -> Response<Void>): ApiResponse<Void?> = coroutineScope {
        val callingMethodName = KLog.getCallingMethodName(ApiHelper::class.java.name)
        val response = useCommonErrorPopup(callingMethodName, false, call)
        if (response.isSuccessful) {
            ApiSuccess<Void?>(response.code(), null, null)
        } else {
            ApiFailure(response.code(), readErrorApiData(response))
        }
    }

    /**
     * The Rx form: the response as ApiSuccess or ApiFailure; only a thrown call is an error.
     */
    fun <T> checkResponse(call: suspend () -> Response<out ApiResult<T>?>?): Single<ApiResponse<T>> = rxSingle {
        toApiResponse(call())
    }

    /**
     * Enqueues [call]; a failed call (no response at all) is tried again, up to [retryCount] more
     * times, before [callback] hears of the failure. Responses, successful or not, go to
     * [callback] at once.
     */
    fun <T> enqueueWithRetry(call: Call<T>, callback: Callback<T>, retryCount: Int = DEFAULT_RETRY_COUNT) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(call, response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (retryCount > 0 && !call.isCanceled) {
                    enqueueWithRetry(call.clone(), callback, retryCount - 1)
                } else {
                    callback.onFailure(call, t)
                }
            }
        })
    }

    /**
     * A successful response carries its data (null when the body has none) and meta; an
     * unsuccessful one its parsed error body (empty when it does not parse).
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> toApiResponse(response: Response<out ApiResult<T>?>?): ApiResponse<T> {
        if (response == null) {
            return ApiFailure(0, ErrorApiData())
        }
        if (response.isSuccessful) {
            val body = response.body()
            return ApiSuccess(response.code(), body?.data as T, body?.meta)
        }
        return ApiFailure(response.code(), readErrorApiData(response))
    }

    /**
     * The error body as ErrorApiData; an empty one when there is none or it does not parse.
     */
    private fun readErrorApiData(response: Response<*>): ErrorApiData = try {
        response.errorBody()?.string()?.let { jsonParser().decodeFromString(ErrorApiData.serializer(), it) } ?: ErrorApiData()
    } catch (e: Exception) {
        ErrorApiData()
    }

    /**
     * The exception a failed response is thrown as (see the class comment).
     */
    fun toException(failure: ApiFailure<*>): Exception {
        val error = failure.errorApiData.errors?.firstOrNull()
        val errorCode = failure.errorCode.takeIf { it != 0 } ?: failure.responseCode
        val notice = error?.notice
        return when {
            notice != null -> MaintenanceException(
                errorCode, notice.title, notice.subTitle, notice.content, notice.buttonTitle
            ).also { emitErrorEvent(it) }
            error?.errorType == ERROR_TYPE_TERM_NOT_ACCEPTED -> TermNotAcceptedException(failure.errorMessage)
            else -> WebtoonException(errorCode, failure.errorType, failure.errorMessage)
        }
    }
}
