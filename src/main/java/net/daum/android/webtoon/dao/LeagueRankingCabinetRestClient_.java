/*
 * Implements LeagueRankingCabinetRestClient with one RestTemplate that has Gson as its only
 * converter and the three interceptors in a fixed order. Every method sends a POST whose body is
 * an empty map, with the league ranking id filled into the URL. Each method returns the decoded
 * Model, and any non-2xx reply throws under RestTemplate's default error handler.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.LeagueRankingCabinet;
import net.daum.android.webtoon.model.Model;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class LeagueRankingCabinetRestClient_
    implements LeagueRankingCabinetRestClient
{
    /**
     * Swapping this through setRestTemplate drops both the Gson converter and the interceptor
     * chain set up below.
     */
    private RestTemplate restTemplate;

    /**
     * Prefix for every path in this class; each method appends its path with plain concatenation.
     */
    private String rootUrl;

    /**
     * Starts a new interceptor list, then adds logging, then the authentication interceptor, then
     * the transaction-token interceptor. They are entered in that order on every request.
     */
    public LeagueRankingCabinetRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://m.webtoon.daum.net/data/android";
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        restTemplate.getInterceptors().add(new TransactionTokenHttpRequestInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Turns push on for the given id. The empty map is the whole body, and the id goes into the
     * query string, so for example id 42 gives id=42&push_on_off=on.
     */
    public Model<String> leagueRankingPushCreate(long leagueRankingId) {
        LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpHeaders;
        httpHeaders = new HttpEntity<LinkedMultiValueMap<String, Object>>(params);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("leagueRankingId", leagueRankingId);
        final ResponseEntity<Model<String>> go = restTemplate.exchange(rootUrl+"/my/league_ranking_cabinet_push_on_off?id={leagueRankingId}&push_on_off=on", HttpMethod.POST, httpHeaders, new ParameterizedTypeReference<Model<String>>() {}, urlVariables);
        return go.getBody();
    }

    /**
     * The id fills a path segment instead of a query value; for example, 7 gives
     * get_league_ranking_cabinet/7. The ParameterizedTypeReference keeps the
     * Model<LeagueRankingCabinet> type argument for Gson.
     */
    public Model<LeagueRankingCabinet> findByLeagueRankingId(int leagueRankingId) {
        LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpHeaders;
        httpHeaders = new HttpEntity<LinkedMultiValueMap<String, Object>>(params);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("leagueRankingId", leagueRankingId);
        final ResponseEntity<Model<LeagueRankingCabinet>> go = restTemplate.exchange(rootUrl+"/my/get_league_ranking_cabinet/{leagueRankingId}", HttpMethod.POST, httpHeaders, new ParameterizedTypeReference<Model<LeagueRankingCabinet>>() {}, urlVariables);
        return go.getBody();
    }

    /**
     * Builds exactly the request that leagueRankingPushCreate builds, so calling either has the
     * same effect on the server.
     */
    public Model<String> create(long leagueRankingId) {
        LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpHeaders;
        httpHeaders = new HttpEntity<LinkedMultiValueMap<String, Object>>(params);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("leagueRankingId", leagueRankingId);
        final ResponseEntity<Model<String>> go = restTemplate.exchange(rootUrl+"/my/league_ranking_cabinet_push_on_off?id={leagueRankingId}&push_on_off=on", HttpMethod.POST, httpHeaders, new ParameterizedTypeReference<Model<String>>() {}, urlVariables);
        return go.getBody();
    }

    /**
     * Only the push_on_off value differs from create. The long id is written in full decimal form,
     * so values beyond the int range pass through unchanged.
     */
    public Model<String> remove(long leagueRankingId) {
        LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpHeaders;
        httpHeaders = new HttpEntity<LinkedMultiValueMap<String, Object>>(params);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("leagueRankingId", leagueRankingId);
        final ResponseEntity<Model<String>> go = restTemplate.exchange(rootUrl+"/my/league_ranking_cabinet_push_on_off?id={leagueRankingId}&push_on_off=off", HttpMethod.POST, httpHeaders, new ParameterizedTypeReference<Model<String>>() {}, urlVariables);
        return go.getBody();
    }

}
