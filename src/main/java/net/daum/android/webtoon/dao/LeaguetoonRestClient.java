/*
 * Declares the league-toon endpoints as annotated methods, from which the annotation processor
 * produces the RestTemplate-based LeaguetoonRestClient_. Each method maps to one URL under the
 * base URL, and @Path parameters fill the matching {name} placeholders. Gson decodes the responses
 * into the model wrappers, and requests pass through the logging and authentication interceptors.
 */
package net.daum.android.webtoon.dao;

import java.util.ArrayList;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.LeagueRanking;
import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.ModelListWithMetaData;
import net.daum.android.webtoon.model.ModelWithMetaData;
import net.daum.android.webtoon.model.ModelWithResultAndMetaData;
import net.daum.android.webtoon.model.Result;
import net.daum.android.webtoon.model.ViewerData;
import net.daum.android.webtoon.model.Webtoon;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://api.comics.example/data/android", converters = {
        GsonHttpMessageConverter.class
}, interceptors = {
        LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class
})
public interface LeaguetoonRestClient extends RestClientSupport {
    // The query string is fixed, so these list calls fetch page 1 with up to 200 entries and never
    // page further.
    @Get("/league/list_by_view_count?page_no=1&page_size=200")
    public ModelList<Leaguetoon> findAllByOrderByViewCnt();

    @Get("/league/list_by_recent?page_no=1&page_size=200")
    public ModelList<Leaguetoon> findAllByOrderByRecent();

    @Get("/league/list_by_ranking?page_no=1&page_size=200")
    public ModelListWithMetaData<LeagueRankingToon, LeagueRanking> findAllByOrderByRanking();

    // Unlike the fixed-page lists above, this call pages: page 2 requests page_no=2.
    @Get("/leaguetoon/list_ranking?page_no={page}")
    public ModelList<Webtoon> findAllOrderByLeagueRanking(@Path int page);

    // The parameter name must equal the {leaguetoonId} placeholder for the processor to bind it.
    @Get("/league/view/{leaguetoonId}?sort=recent&page_no=1&page_size=200")
    public ModelWithMetaData<Leaguetoon, Leaguetoon.LeaguetoonMetaData> findById(@Path long leaguetoonId);

    @Get("/league/viewer/{episodeId}")
    public ModelWithMetaData<LeaguetoonEpisode, ViewerData.ViewerMetaData> findByEpisodeId(@Path long episodeId);

    // Every value, the uuid included, goes in the query string; the POST has no body and no result
    // is decoded.
    @Post("/league/content_view?content_type={contentType}&leaguetoon_episode_id={leaguetoonEpisodeId}&uuid={uuid}")
    public void contentView(@Path String contentType, @Path long leaguetoonEpisodeId, @Path String uuid);

    // The image list comes back in one wrapper together with a Result and the viewer metadata.
    @Get("/league/viewer_images/{episodeId}")
    public ModelWithResultAndMetaData<ArrayList<Image>, Result, ViewerData.ViewerMetaData> findViewerImagesByEpisodeId(@Path long episodeId);
}
