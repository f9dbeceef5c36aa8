/*
 * Registers the app's networking objects as Koin singletons: a JSON converter factory, request,
 * response and logging interceptors, three OkHttp clients and a Retrofit builder. Each client
 * starts from the same builder with fixed timeouts and redirect following, and the clients differ
 * only in the interceptors they add. The unqualified API client fetches its interceptors from the
 * container by qualifier. The Retrofit builder receives that client and the converter factory, so
 * callers still set a base URL and build it.
 */
package com.obnevik.kakaowebtoon.framework.di

import android.content.Context
import com.facebook.stetho.Stetho
import com.jalvania.json.jsonParser
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * These qualifiers are private, so the interceptors registered under them are looked up only
 * inside this module.
 */
private const val REQUEST_INTERCEPTOR = "REQUEST_INTERCEPTOR"
private const val RESPONSE_INTERCEPTOR = "RESPONSE_INTERCEPTOR"
/**
 * These names are public so that other modules can ask for a specific client with
 * named(DEFAULT_CLIENT) or named(DOWNLOAD_CLIENT).
 */
const val DEFAULT_CLIENT = "DEFAULT_CLIENT"
const val DOWNLOAD_CLIENT = "DOWNLOAD_CLIENT"

/**
 * All three timeouts are in seconds, because defaultOkHttpClientBuilder applies them with
 * TimeUnit.SECONDS.
 */
const val CONNECT_TIMEOUT = 10L
const val WRITE_TIMEOUT = 5L
const val READ_TIMEOUT = 10L

val networkModule = module {
    single<Converter.Factory> { provideRetrofitConverterFactory() }
    // This is the only unqualified Interceptor, so a plain get<Interceptor>() returns this logging
    // interceptor.
    single<Interceptor> { provideHttpLoggingInterceptor() }
    single<Interceptor>(named(REQUEST_INTERCEPTOR)) { provideRequestInterceptor() }
    single<Interceptor>(named(RESPONSE_INTERCEPTOR)) { provideResponseInterceptor() }
    single<OkHttpClient>(named(DEFAULT_CLIENT)) { provideOkHttpClient() }
    single<OkHttpClient>(named(DOWNLOAD_CLIENT)) { provideDownloadOkHttpClient() }
    single<OkHttpClient> {
        val reqInterceptor = get<Interceptor>(named(REQUEST_INTERCEPTOR))
        val resInterceptor = get<Interceptor>(named(RESPONSE_INTERCEPTOR))
        val loggingInterceptor = get<Interceptor>()
        provideApiOkHttpClient(reqInterceptor, resInterceptor, loggingInterceptor)
    }
    // Both get() calls resolve by type without a qualifier, so they return the converter factory
    // above and the unqualified API client, not a named client.
    single<Retrofit.Builder> { provideRetrofitBuilder(get(), get()) }
}

private fun provideRetrofitConverterFactory(): Converter.Factory {
    return jsonParser {
        ignoreUnknownKeys = true
        isLenient = true
    }.asConverterFactory("application/json".toMediaType())
}

/**
 * A new builder is returned on each call, so an interceptor added for one client does not appear
 * in another.
 */
private fun defaultOkHttpClientBuilder(): OkHttpClient.Builder {
    return OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
}

private fun provideDownloadOkHttpClient(): OkHttpClient {
    return defaultOkHttpClientBuilder()
        .addInterceptor(HttpLoggingInterceptor())
        .build()
}

private fun provideOkHttpClient(): OkHttpClient {
    return defaultOkHttpClientBuilder()
        .addInterceptor(CurlLoggingInterceptor())
        .build()
}

private fun provideApiOkHttpClient(
    reqInterceptor: Interceptor,
    resInterceptor: Interceptor,
    loggingInterceptor: Interceptor
): OkHttpClient {
    return defaultOkHttpClientBuilder()
        .addInterceptor(reqInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()
}

private fun provideRequestInterceptor(): Interceptor = Interceptor { chain ->
    var request = chain.request()
    // header() replaces any earlier value with the same name instead of appending a second one.
    request = request.newBuilder().apply {
        header("Content-Type", "application/json")
        // The token and csId are read on every request, so a new login applies without rebuilding
        // the client.
        header("authorization", "Bearer ${LoginManager.token}")
        header("x-kakao-webtoon-language", KWRegion.getMainLanguage())
        header("x-kakao-webtoon-app-id", KWAppVersion.appId)
        header("x-kakao-webtoon-platform", "AA")
        header("x-kakao-webtoon-version", "5.11.0")
        header("x-kakao-webtoon-app-user-id", LoginManager.csId)
    }.build()
    chain.proceed(request)
}

private fun provideResponseInterceptor(): Interceptor = Interceptor { chain ->
    var response = chain.proceed(chain.request())
    response = if (response.isSuccessful) {
        response.newBuilder().apply { }.build()
    } else {
        response
    }
    response
}

private fun provideHttpLoggingInterceptor(): Interceptor {
    return HttpLoggingInterceptor()
}

/**
 * No base URL is set here, and Retrofit's build() requires one, so each caller must add it before
 * building.
 */
private fun provideRetrofitBuilder(
    converterFactory: Converter.Factory,
    client: OkHttpClient
): Retrofit.Builder {
    return Retrofit.Builder()
        .addConverterFactory(converterFactory)
        .client(client)
}

fun initStetho(context: Context) {
    Stetho.initializeWithDefaults(context)
}
