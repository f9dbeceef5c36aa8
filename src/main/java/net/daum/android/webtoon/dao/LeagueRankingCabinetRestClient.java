/*
 * Declares four POST calls for a league ranking cabinet, each with its id filled into the URL and
 * Gson decoding a Model reply. Three of them target the same push_on_off path and differ only in
 * whether it is set on or off.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.LeagueRankingCabinet;
import net.daum.android.webtoon.model.Model;

import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Interceptors are declared in this order and run in that order, with logging entered first.
 */
@Rest(converters = {
    GsonHttpMessageConverter.class
}, interceptors = {
    LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpRequestInterceptor.class
}, rootUrl = "http://m.webtoon.daum.net/data/android")
public interface LeagueRankingCabinetRestClient
    extends RestClientSupport
{

    // Sends the same request as leagueRankingPushCreate: the same path with push_on_off=on.
    @Post("/my/league_ranking_cabinet_push_on_off?id={leagueRankingId}&push_on_off=on")
    public Model<String> create(@Path long leagueRankingId);

    // This is a POST even though it only reads; here the id is a path segment, not a query value,
    // and is typed int.
    @Post("/my/get_league_ranking_cabinet/{leagueRankingId}")
    public Model<LeagueRankingCabinet> findByLeagueRankingId(@Path int leagueRankingId);

    @Post("/my/league_ranking_cabinet_push_on_off?id={leagueRankingId}&push_on_off=on")
    public Model<String> leagueRankingPushCreate(@Path long leagueRankingId);

    // Identical to create except push_on_off=off.
    @Post("/my/league_ranking_cabinet_push_on_off?id={leagueRankingId}&push_on_off=off")
    public Model<String> remove(@Path long leagueRankingId);

}
