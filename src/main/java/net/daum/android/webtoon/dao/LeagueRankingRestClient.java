/*
 * Declares league ranking calls: read the current ranking info, vote for one toon in a ranking,
 * and list the toons already voted for. All replies are Model wrappers that Gson decodes, and
 * requests pass through the same three interceptors as the cabinet client.
 */
package net.daum.android.webtoon.dao;

import java.util.List;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.LeagueRanking;
import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.Model;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The interceptors are listed in the order they are entered: logging, then authentication, then
 * transaction token.
 */
@Rest(converters = {
    GsonHttpMessageConverter.class
}, interceptors = {
    LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpRequestInterceptor.class
}, rootUrl = "http://m.webtoon.daum.net/data/android/league/")
public interface LeagueRankingRestClient
    extends RestClientSupport
{

    // Takes no arguments; the ranking to describe is chosen by the server.
    @Get("/ranking_info")
    public Model<LeagueRanking> findLeagueRankingInfo();

    // Both ids fill path segments in order; for example, ranking 3 and toon 15 give
    // ranking/vote/3/15. The reply wraps an Integer.
    @Post("/ranking/vote/{leagueRankingId}/{leagueRankingToonId}")
    public Model<Integer> voteLeagueRankingToon(@Path int leagueRankingId, @Path int leagueRankingToonId);

    // The reply is a Model holding a List, so decoding it needs the full generic type, not just a
    // raw class.
    @Get("/ranking/voted/{leagueRankingId}")
    public Model<List<LeagueRankingToon>> votedLeagueRankingToon(@Path int leagueRankingId);

}
