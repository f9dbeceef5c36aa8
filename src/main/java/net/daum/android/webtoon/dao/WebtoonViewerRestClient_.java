/*
 * Implements the viewer requests with one shared RestTemplate. Each method puts its id into a
 * one-entry variable map, appends a versioned path template to rootUrl, and calls exchange with a
 * ParameterizedTypeReference so that nested generic models are rebuilt from JSON. The constructor
 * makes Gson the only converter and installs the logging, authentication and transaction-token
 * interceptors, which every later request passes through in that order. Callers receive the
 * response body cast to the declared type, or null if the server sent no body.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpResponseInterceptor;
import net.daum.android.webtoon.model.Chatting;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.ModelWithMetaData;
import net.daum.android.webtoon.model.ModelWithResult;
import net.daum.android.webtoon.model.RecommendData;
import net.daum.android.webtoon.model.Result;
import net.daum.android.webtoon.model.ViewerData;
import net.daum.android.webtoon.model.ViewerPage;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class WebtoonViewerRestClient_
    implements WebtoonViewerRestClient
{

    private RestTemplate restTemplate = new RestTemplate();
    private String rootUrl = "http://m.webtoon.daum.net/data/android/webtoon";

    public WebtoonViewerRestClient_(Context context) {
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Replacing the list before adding to it fixes the interceptor order at logging, then
        // authentication, then transaction token.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        restTemplate.getInterceptors().add(new TransactionTokenHttpResponseInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * A template set here replaces the constructor's configuration for every later call, and its
     * converters and interceptors are whatever the caller configured.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * For example, episode 1001 fills {episodeId}, so the request ends in /v118/adult/viewer/1001.
     */
    public ModelWithMetaData<Episode, ViewerData.ViewerMetaData> findByEpisodeId(long episodeId) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("episodeId", Long.valueOf(episodeId));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v118/adult/viewer/{episodeId}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelWithMetaData<Episode, ViewerData.ViewerMetaData>>() {
        }, _urlVariables);
        return (ModelWithMetaData) _responseEntity.getBody();
    }

    /**
     * The generic reference is needed because the body wraps a list of Image together with a
     * Result. With a raw list type, Gson would not know the element type and would build untyped
     * maps.
     */
    public ModelWithResult<ArrayList<Image>, Result> findViewerImagesByEpisodeId(long episodeId) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("episodeId", Long.valueOf(episodeId));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v118/viewer_images/{episodeId}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelWithResult<ArrayList<Image>, Result>>() {
        }, _urlVariables);
        return (ModelWithResult) _responseEntity.getBody();
    }

    public Model<ArrayList<ViewerPage>> findViewerPagesByEpisodeId(long episodeId) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("episodeId", Long.valueOf(episodeId));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v118/viewer_pages/{episodeId}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<Model<ArrayList<ViewerPage>>>() {
        }, _urlVariables);
        return (Model) _responseEntity.getBody();
    }

    public Model<ArrayList<Chatting>> findViewerChattingsByEpisodeId(long episodeId) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("episodeId", Long.valueOf(episodeId));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v118/viewer_chattings/{episodeId}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<Model<ArrayList<Chatting>>>() {
        }, _urlVariables);
        return (Model) _responseEntity.getBody();
    }

    /**
     * The map key must match the {webtoonId} placeholder, because template expansion throws an
     * IllegalArgumentException when a variable is missing.
     */
    public Model<RecommendData> findViewerRecommendWebtoon(long webtoonId) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("webtoonId", Long.valueOf(webtoonId));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v132/list_recommend_webtoon/{webtoonId}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<Model<RecommendData>>() {
        }, _urlVariables);
        return (Model) _responseEntity.getBody();
    }
}
