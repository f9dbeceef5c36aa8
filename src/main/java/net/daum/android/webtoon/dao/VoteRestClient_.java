/*
 * Implements VoteRestClient over one RestTemplate that reads replies with Gson only and calls the
 * logging, authentication and transaction-token request interceptors in that order. Each method
 * fills a map whose keys match the braced names in its URL template, and the template expands
 * those values into the path or the query string. The four POST methods send an empty
 * MultiValueMap as the body, so all their data travels in the URL, while findByWebtoonId sends a
 * GET with no body. Every method except writeShareCount returns the Gson-built reply body.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.Vote;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Class for {@link net.daum.android.webtoon.dao.VoteRestClient}.
 */
public final class VoteRestClient_
    implements VoteRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public VoteRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = ("https://m.comics.example/data/android");
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // This new list replaces any existing interceptors, and the three adds below set the order
        // in which they are called.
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
        // The template passed in brings its own converters and interceptors, so it needs Gson
        // reading for these calls to return typed models.
        this.restTemplate = restTemplate;
    }

    @Override
    public Model<Vote> findByWebtoonId(long voteServiceId, long serviceTargetId) {
        // Map keys must equal the placeholder names, and their insertion order does not matter. A
        // missing key makes expansion throw IllegalArgumentException before any request is sent.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("serviceTargetId", serviceTargetId);
        urlVariables.put("voteServiceId", voteServiceId);
        // Example: voteServiceId 3 and serviceTargetId 42 expand the path to
        // /vote/v114/get_by_user/3/42 after rootUrl.
        ResponseEntity<Model<Vote>> responseEntity = restTemplate.exchange((rootUrl +"/vote/v114/get_by_user/{voteServiceId}/{serviceTargetId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Model<Vote>>() { }, urlVariables);
        Model<Vote> result = responseEntity.getBody();
        return result;
    }

    @Override
    public Model<Integer> vote(long voteServiceId, long serviceTargetId, int score) {
        // The map stays empty because the body carries nothing, and the score and both ids go in
        // the query string.
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parameters);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("score", score);
        urlVariables.put("serviceTargetId", serviceTargetId);
        urlVariables.put("voteServiceId", voteServiceId);
        // Example: ids 3 and 42 with score 10 produce
        // index?vote_service_id=3&service_target_id=42&score=10, with the long and int values
        // turned into text during expansion.
        ResponseEntity<Model<Integer>> responseEntity = restTemplate.exchange((rootUrl +"/vote/v114/index?vote_service_id={voteServiceId}&service_target_id={serviceTargetId}&score={score}"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Model<Integer>>() { }, urlVariables);
        Model<Integer> result = responseEntity.getBody();
        return result;
    }

    @Override
    public Model<Integer> modifyScore(long voteServiceId, long serviceTargetId, int score) {
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parameters);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("score", score);
        urlVariables.put("serviceTargetId", serviceTargetId);
        urlVariables.put("voteServiceId", voteServiceId);
        // This is the same variable map and query as vote; only the path differs.
        ResponseEntity<Model<Integer>> responseEntity = restTemplate.exchange((rootUrl +"/vote/v114/modify_score?vote_service_id={voteServiceId}&service_target_id={serviceTargetId}&score={score}"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Model<Integer>>() { }, urlVariables);
        Model<Integer> result = responseEntity.getBody();
        return result;
    }

    @Override
    public Model<Integer> suggest(long voteServiceId, long episodeId, int score) {
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parameters);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("score", score);
        urlVariables.put("voteServiceId", voteServiceId);
        urlVariables.put("episodeId", episodeId);
        // This uses the same index path and query as vote, with episodeId filling
        // service_target_id, so suggest(3, 42, 10) sends exactly the request that vote(3, 42, 10)
        // does.
        ResponseEntity<Model<Integer>> responseEntity = restTemplate.exchange((rootUrl +"/vote/v114/index?vote_service_id={voteServiceId}&service_target_id={episodeId}&score={score}"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Model<Integer>>() { }, urlVariables);
        Model<Integer> result = responseEntity.getBody();
        return result;
    }

    @Override
    public void writeShareCount(long voteServiceId, long episodeId) {
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parameters);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("voteServiceId", voteServiceId);
        urlVariables.put("episodeId", episodeId);
        // Casting null to Class<Object> selects the Class overload of exchange, because a bare
        // null would be ambiguous with the ParameterizedTypeReference overload. With no response
        // type, the reply body is not read, and the returned entity is dropped.
        restTemplate.exchange((rootUrl +"/vote/v114/multi_vote?vote_service_id={voteServiceId}&service_target_id={episodeId}"), HttpMethod.POST, requestEntity, (Class<Object>) null, urlVariables);
    }

}
