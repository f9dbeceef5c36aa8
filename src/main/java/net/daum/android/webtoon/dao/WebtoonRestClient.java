/*
 * Declares the webtoon queries, which are all GETs under the webtoon data root and whose JSON
 * replies Gson turns into ModelList, ModelListWithMetaData or ModelWithMetaData wrappers. Every
 * call goes through the logging interceptor and then the authentication request interceptor. Paged
 * list endpoints take the page number as page_no in the query string, and the other endpoints
 * place an id, artist id or weekday in the path.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.ModelListWithMetaData;
import net.daum.android.webtoon.model.ModelWithMetaData;
import net.daum.android.webtoon.model.SearchData;
import net.daum.android.webtoon.model.Webtoon;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * HTTP request module for Webtoon.
 */
@Rest(
    rootUrl = "https://m.comics.example/data/android/webtoon",
    converters = {GsonHttpMessageConverter.class},
    interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class}
)
public interface WebtoonRestClient extends RestClientSupport {

    // This endpoint uses path version v120, while most others use v114, and the weekday string is
    // inserted into the path as given.
    @Get("/v120/list_serialized/{weekday}")
    ModelListWithMetaData<Webtoon, Webtoon> findAllByWeekday(@Path String weekday);

    @Get("/v114/list_finished/popular?page_no={page}")
    ModelList<Webtoon> findAllByOrderByPopular(@Path int page);

    @Get("/v114/list_finished/update?page_no={page}")
    ModelList<Webtoon> findAllOrderByRecent(@Path int page);

    @Get("/v114/list_finished/score?page_no={page}")
    ModelList<Webtoon> findAllOrderByScore(@Path int page);

    // Both placeholders sit in the query string, so searchKeyword is encoded during expansion and
    // page fills page_no.
    @Get("/v116/search?q={searchKeyword}&page_no={page}")
    ModelList<SearchData> findAllBySearchKeyword(@Path String searchKeyword, @Path int page);

    @Get("/v114/list_ranking/serialized?page_no={page}")  // 연재중 랭킹
    ModelList<Webtoon> findAllOrderBySerializedRanking(@Path int page);

    @Get("/v114/list_ranking/finished?page_no={page}") // 완결 랭킹
    ModelList<Webtoon> findAllOrderByFinishedRanking(@Path int page);

    @Get("/v114/list_ranking/market?page_no={page}")
    ModelList<Webtoon> findAllOrderByMarketRanking(@Path int page);

    @Get("/v114/list_related_webtoon/{webtoonId}")
    ModelList<Webtoon> findAllRelatedWebtoonByWebtoonId(@Path long webtoonId);

    // artistId is an int here, unlike the long ids of the other methods.
    @Get("/v114/list_by_artist/{artistId}")
    ModelList<Webtoon> findAllByArtistId(@Path int artistId);

    // This is the only v132 path, and its reply's metadata is typed as Webtoon.WebtoonMetaData
    // instead of Webtoon.
    @Get("/v132/view/{id}")
    ModelWithMetaData<Webtoon, Webtoon.WebtoonMetaData> findById(@Path long id);

}
