/*
 * Registers a Retrofit client for each server API interface in a Koin module, all built from an
 * injected Retrofit.Builder. Each definition calls create, which sets the builder's base URL from
 * the host named by the interface's KWHost annotation and then builds the client. The API and auth
 * server hosts must be set in KWHostInfo before a client that needs them is first resolved, or
 * resolution throws a WebtoonException.
 */
package com.obnevik.kakaowebtoon.framework.di

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi
import com.obnevik.kakaowebtoon.serverapi.api.BillingApi
import com.obnevik.kakaowebtoon.serverapi.api.CommentApi
import com.obnevik.kakaowebtoon.serverapi.api.ConfigurationsApi
import com.obnevik.kakaowebtoon.serverapi.api.EventApi
import com.obnevik.kakaowebtoon.serverapi.api.HistoryApi
import com.obnevik.kakaowebtoon.serverapi.api.HomeApi
import com.obnevik.kakaowebtoon.serverapi.api.HomeEpisodeApi
import com.obnevik.kakaowebtoon.serverapi.api.HomePreviewApi
import com.obnevik.kakaowebtoon.serverapi.api.KeepApi
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi
import com.obnevik.kakaowebtoon.serverapi.api.MainScheduleApi
import com.obnevik.kakaowebtoon.serverapi.api.MenuApi
import com.obnevik.kakaowebtoon.serverapi.api.MyPageApi
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.api.NotificationApi
import com.obnevik.kakaowebtoon.serverapi.api.PopupApi
import com.obnevik.kakaowebtoon.serverapi.api.SearchApi
import com.obnevik.kakaowebtoon.serverapi.api.SectionApi
import com.obnevik.kakaowebtoon.serverapi.api.TicketApi
import com.obnevik.kakaowebtoon.serverapi.api.ViewerApi
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.dsl.module
import retrofit2.Retrofit

val apiModule = module {
    single<AuthApi> { create(get(), AuthApi::class.java) }
    single<NewsApi> { create(get(), NewsApi::class.java) }
    single<MenuApi> { create(get(), MenuApi::class.java) }
    single<ViewerApi> { create(get(), ViewerApi::class.java) }
    single<SearchApi> { create(get(), SearchApi::class.java) }
    single<HomeApi> { create(get(), HomeApi::class.java) }
    single<HomePreviewApi> { create(get(), HomePreviewApi::class.java) }
    single<HomeEpisodeApi> { create(get(), HomeEpisodeApi::class.java) }
    single<MainApi> { create(get(), MainApi::class.java) }
    single<MainScheduleApi> { create(get(), MainScheduleApi::class.java) }
    single<MainGiftApi> { create(get(), MainGiftApi::class.java) }
    single<CommentApi> { create(get(), CommentApi::class.java) }
    single<MyPageApi> { create(get(), MyPageApi::class.java) }
    single<KeepApi> { create(get(), KeepApi::class.java) }
    single<HistoryApi> { create(get(), HistoryApi::class.java) }
    single<EventApi> { create(get(), EventApi::class.java) }
    single<TicketApi> { create(get(), TicketApi::class.java) }
    single<SectionApi> { create(get(), SectionApi::class.java) }
    single<ConfigurationsApi> { create(get(), ConfigurationsApi::class.java) }
    // Unlike the others, this is a factory: each injection builds a new client and reads the host
    // from KWHostInfo again, while single definitions keep the first client they build.
    factory<NotificationApi> { create(get(), NotificationApi::class.java) }
    single<BillingApi> {create(get(), BillingApi::class.java) }
    single<PopupApi> { create(get(), PopupApi::class.java) }
}

/**
 * Retrofit.Builder is mutable and baseUrl changes it in place, so the lock keeps each
 * baseUrl-then-build pair from interleaving with another call on the same builder, which could
 * give a client the wrong host.
 */
@Synchronized
private fun <T> create(builder: Retrofit.Builder, clazz: Class<T>): T {
    return builder.baseUrl(getHost(clazz)).build().create(clazz)
}

// Base URL is chosen by the KWHost annotation on the API interface
private fun <T> getHost(clazz: Class<T>): String {
    // Only the first KWHost found among the class's annotations is used; an interface without one
    // fails here when it is first resolved, not when the module is declared.
    val host = (clazz.annotations.firstOrNull { it is KWHost } as? KWHost)?.type
        ?: throw WebtoonException("RetrofitApi must use KWHost annotation")

    // The config server host comes from a method call, while the API and auth hosts are nullable
    // properties that throw if they are unset.
    return when (host) {
        KWHostType.CONFIG_SERVER -> KWHostInfo.getConfigServer()
        KWHostType.API_SERVER -> KWHostInfo.apiServer
            ?: throw WebtoonException("api server host is null. check user config")
        KWHostType.AUTH_SERVER -> KWHostInfo.authServer
            ?: throw WebtoonException("auth server host is null. check user config")
    }
}
