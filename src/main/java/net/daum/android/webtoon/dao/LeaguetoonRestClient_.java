/*
 * Performs the league-toon API calls as hand-built RestTemplate exchanges matching the annotated
 * interface. The constructor prepares a template with Gson as the sole converter plus logging and
 * authentication interceptors. Every method fetches that template through getRestTemplate(), so
 * one set with setRestTemplate is used from then on. Each method concatenates rootUrl with a path
 * template, fills named placeholders from a map, and casts the decoded body to the declared
 * generic type, which a ParameterizedTypeReference keeps available to Gson at runtime. Failures
 * surface as the exceptions exchange throws, since no method catches them.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class LeaguetoonRestClient_
    implements LeaguetoonRestClient
{

    private RestTemplate restTemplate;
    /**
     * Holds the base URL without a trailing slash, since every path below starts with one.
     */
    private String rootUrl;

    public LeaguetoonRestClient_(Context context) {
        rootUrl = "https://api.comics.example/data/android";
        restTemplate = new RestTemplate();
        // With the default converters removed, responses are decoded only as JSON by Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // The interceptor list is replaced before the adds, so the template ends up with exactly
        // these two interceptors, run in this order; this client adds no transaction-token
        // interceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public ModelListWithMetaData<LeagueRankingToon, LeagueRanking> findAllByOrderByRanking() {
        // Path and query are fixed, so the ranking list stops at the first 200 entries.
        Object result = getRestTemplate().exchange(rootUrl + "/league/list_by_ranking?page_no=1&page_size=200", HttpMethod.GET, null, new ParameterizedTypeReference<ModelListWithMetaData<LeagueRankingToon, LeagueRanking>>() {
        }).getBody();
        return ((ModelListWithMetaData<LeagueRankingToon, LeagueRanking>) (result));
    }

    @Override
    public ModelList<Leaguetoon> findAllByOrderByViewCnt() {
        Object result = getRestTemplate().exchange(rootUrl + "/league/list_by_view_count?page_no=1&page_size=200", HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Leaguetoon>>() {
        }).getBody();
        return ((ModelList<Leaguetoon>) (result));
    }

    @Override
    public ModelList<Leaguetoon> findAllByOrderByRecent() {
        Object result = getRestTemplate().exchange(rootUrl + "/league/list_by_recent?page_no=1&page_size=200", HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Leaguetoon>>() {
        }).getBody();
        return ((ModelList<Leaguetoon>) (result));
    }

    @Override
    public ModelWithMetaData<LeaguetoonEpisode, ViewerData.ViewerMetaData> findByEpisodeId(long episodeId) {
        // The raw HashMap holds values of mixed types, and the key "episodeId" must match the
        // placeholder name in the path.
        Map urlParams = new HashMap() ;
        urlParams.put("episodeId", Long.valueOf(episodeId));
        // An episode id of 15 expands the path to /league/viewer/15.
        Object result = getRestTemplate().exchange(rootUrl + "/league/viewer/{episodeId}", HttpMethod.GET, null, new ParameterizedTypeReference<ModelWithMetaData<LeaguetoonEpisode, ViewerData.ViewerMetaData>>() {
        }, urlParams).getBody();
        return ((ModelWithMetaData<LeaguetoonEpisode, ViewerData.ViewerMetaData>) (result));
    }

    @Override
    public ModelWithResultAndMetaData<ArrayList<Image>, Result, ViewerData.ViewerMetaData> findViewerImagesByEpisodeId(long episodeId) {
        Map urlParams = new HashMap() ;
        urlParams.put("episodeId", Long.valueOf(episodeId));
        // Expands the same way as findByEpisodeId but against the viewer_images path, returning
        // the images with a Result and the viewer metadata.
        Object result = getRestTemplate().exchange(rootUrl + "/league/viewer_images/{episodeId}", HttpMethod.GET, null, new ParameterizedTypeReference<ModelWithResultAndMetaData<ArrayList<Image>, Result, ViewerData.ViewerMetaData>>() {
        }, urlParams).getBody();
        return ((ModelWithResultAndMetaData<ArrayList<Image>, Result, ViewerData.ViewerMetaData>) (result));
    }

    @Override
    public ModelWithMetaData<Leaguetoon, Leaguetoon.LeaguetoonMetaData> findById(long id) {
        Map urlParams = new HashMap() ;
        // The key is "id" because this path names its placeholder {id}; an id of 42 gives
        // /league/view/42 followed by the fixed sort and paging query.
        urlParams.put("id", Long.valueOf(id));
        Object result = getRestTemplate().exchange(rootUrl + "/league/view/{id}?sort=recent&page_no=1&page_size=200", HttpMethod.GET, null, new ParameterizedTypeReference<ModelWithMetaData<Leaguetoon, Leaguetoon.LeaguetoonMetaData>>() {
        }, urlParams).getBody();
        return ((ModelWithMetaData<Leaguetoon, Leaguetoon.LeaguetoonMetaData>) (result));
    }

    @Override
    public ModelList<Webtoon> findAllOrderByLeagueRanking(int page) {
        Map urlParams = new HashMap() ;
        // Only the page number varies; page 3 yields ?page_no=3.
        urlParams.put("page", Integer.valueOf(page));
        Object result = getRestTemplate().exchange(rootUrl + "/leaguetoon/list_ranking?page_no={page}", HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, urlParams).getBody();
        return ((ModelList<Webtoon>) (result));
    }

    @Override
    public void contentView(String contentType, long episodeId, String uuid) {
        MultiValueMap _voidParams = new LinkedMultiValueMap();
        // An empty map is sent as the POST body, and all the data goes in the query string.
        HttpEntity requestEntity = new HttpEntity(_voidParams);
        Map urlParams = new HashMap() ;
        // Keys follow the placeholder names in this URL, so contentType, episodeId and uuid fill
        // content_type, leaguetoon_episode_id and uuid respectively.
        urlParams.put("episodeId", Long.valueOf(episodeId));
        urlParams.put("contentType", contentType);
        urlParams.put("uuid", uuid);
        // A null response type tells exchange not to read the body, so the call returns nothing
        // and only thrown errors reach the caller.
        getRestTemplate().exchange(rootUrl + "/league/content_view?content_type={contentType}&leaguetoon_episode_id={episodeId}&uuid={uuid}", HttpMethod.POST, requestEntity, (Class) null, urlParams);
    }
}
