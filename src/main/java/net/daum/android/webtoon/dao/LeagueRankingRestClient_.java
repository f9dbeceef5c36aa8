/*
 * Calls the league-ranking endpoints of the comics API over HTTP and returns their JSON bodies,
 * decoded by Gson into Model wrappers. The constructor builds one RestTemplate, and every request
 * method reaches it through getRestTemplate(), so a template installed by setRestTemplate serves
 * all later calls with its own converters and interceptors. Requests pass through a logging, an
 * authentication and a transaction-token interceptor, in that order. Apart from the template and
 * the base URL, the class keeps no state.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.LeagueRanking;
import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.Model;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class LeagueRankingRestClient_
    implements LeagueRankingRestClient
{

    /**
     * Shared by the three request methods and replaced wholesale by setRestTemplate.
     */
    private RestTemplate restTemplate;
    private String rootUrl;

    public LeagueRankingRestClient_(Context context) {
        rootUrl = "https://api.comics.example/data/android/league/";
        restTemplate = new RestTemplate();
        // Clearing the default converters leaves Gson as the sole converter, so bodies are read
        // and written as JSON.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list goes in first, so the three adds below land in the template's own
        // interceptor list, which Spring runs in insertion order.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        restTemplate.getInterceptors().add(new TransactionTokenHttpRequestInterceptor());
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
    public Model<LeagueRanking> findLeagueRankingInfo() {
        // The anonymous ParameterizedTypeReference keeps the full generic type
        // Model<LeagueRanking> at runtime so Gson can build the nested type. Under the default
        // error handler, an error status makes exchange throw instead of returning.
        Object result = getRestTemplate().exchange(rootUrl + "/ranking_info", HttpMethod.GET, null, new ParameterizedTypeReference<Model<LeagueRanking>>() {
        }).getBody();
        // getBody() can be null for an empty response, and the cast passes that null on to the
        // caller.
        return ((Model<LeagueRanking>) (result));
    }

    @Override
    public Model<List<LeagueRankingToon>> votedLeagueRankingToon(int leagueRankingId) {
        Map urlParams = new HashMap() ;
        // The map key must match the {leagueRankingId} placeholder; an id of 7 expands that
        // segment to /voted/7.
        urlParams.put("leagueRankingId", Integer.valueOf(leagueRankingId));
        Object result = getRestTemplate().exchange(rootUrl + "/ranking/voted/{leagueRankingId}", HttpMethod.GET, null, new ParameterizedTypeReference<Model<List<LeagueRankingToon>>>() {
        }, urlParams).getBody();
        return ((Model<List<LeagueRankingToon>>) (result));
    }

    @Override
    public Model<Integer> voteLeagueRankingToon(int leagueRankingId, int leagueRankingToonId) {
        MultiValueMap _voidParams = new LinkedMultiValueMap();
        // The POST carries an empty map as its entity body; the vote itself travels in the path.
        HttpEntity requestEntity = new HttpEntity(_voidParams);
        Map urlParams = new HashMap() ;
        // Placeholders are filled by name, so the insertion order of these two keys does not
        // matter; ids 3 and 12 expand to /vote/3/12.
        urlParams.put("leagueRankingToonId", Integer.valueOf(leagueRankingToonId));
        urlParams.put("leagueRankingId", Integer.valueOf(leagueRankingId));
        Object result = getRestTemplate().exchange(rootUrl + "/ranking/vote/{leagueRankingId}/{leagueRankingToonId}", HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Model<Integer>>() {
        }, urlParams).getBody();
        return ((Model<Integer>) (result));
    }
}
