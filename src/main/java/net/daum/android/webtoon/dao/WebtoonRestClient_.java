/*
 * Fetches webtoon data as JSON and turns it into model objects, with one GET request per method.
 * Each lookup builds a map of template variables, appends a versioned path template to the shared
 * root address, and passes both to the one RestTemplate. It also passes a
 * ParameterizedTypeReference so that nested generic types survive deserialization. The constructor
 * must finish configuring that template before any lookup runs, because every request shares its
 * converter and interceptor lists. Each method returns the raw response body, cast to its declared
 * return type.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.ModelListWithMetaData;
import net.daum.android.webtoon.model.ModelWithMetaData;
import net.daum.android.webtoon.model.SearchData;
import net.daum.android.webtoon.model.Webtoon;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class WebtoonRestClient_
    implements WebtoonRestClient
{

    /**
     * Every lookup shares this template, so replacing it through setRestTemplate changes the
     * converters and interceptors used by all later calls.
     */
    private RestTemplate restTemplate = new RestTemplate();
    /**
     * Every request path starts here, and each method appends a path that begins with a version
     * segment such as v114 or v132.
     */
    private String rootUrl = "https://m.comics.example/data/android/webtoon";

    public WebtoonRestClient_(Context context) {
        // Clearing the list first leaves Gson as the only converter, so exchange throws a
        // RestClientException on a response that Gson cannot read into the target type.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list replaces any interceptors the template already had, and the two added next
        // run on each request in list order: logging first, then authentication.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * The replacement is used as given, without the Gson converter or the interceptors that the
     * constructor set up.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * For example, id 42 fills {id}, so the request ends in /v132/view/42 and the body becomes a
     * ModelWithMetaData holding the webtoon and its metadata.
     */
    public ModelWithMetaData<Webtoon, net.daum.android.webtoon.model.Webtoon.WebtoonMetaData> findById(long id) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("id", Long.valueOf(id));
        // The anonymous ParameterizedTypeReference subclass keeps the full generic type at run
        // time, whereas a plain Class would lose the type arguments. With the default error
        // handler, a 4xx or 5xx status throws an exception instead of returning.
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v132/view/{id}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelWithMetaData<Webtoon, Webtoon.WebtoonMetaData>>() {
        }, _urlVariables);
        // If the server sends no body, this returns null to the caller.
        return (ModelWithMetaData) _responseEntity.getBody();
    }

    public ModelListWithMetaData<Webtoon, Webtoon> findAllByWeekday(String weekday) {
        Map _urlVariables = new HashMap();
        // The weekday string is not checked, and template expansion URL-encodes it into the path.
        _urlVariables.put("weekday", weekday);
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v120/list_serialized/{weekday}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelListWithMetaData<Webtoon, Webtoon>>() {
        }, _urlVariables);
        return (ModelListWithMetaData) _responseEntity.getBody();
    }

    public ModelList<Webtoon> findAllByArtistId(int artistId) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("artistId", Integer.valueOf(artistId));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_by_artist/{artistId}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    /**
     * The page number goes straight into the page_no query parameter, so for page 3 the request
     * ends in list_ranking/serialized?page_no=3. The listings below follow the same pattern with
     * different paths.
     */
    public ModelList<Webtoon> findAllOrderBySerializedRanking(int page) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("page", Integer.valueOf(page));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_ranking/serialized?page_no={page}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    public ModelList<Webtoon> findAllOrderByFinishedRanking(int page) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("page", Integer.valueOf(page));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_ranking/finished?page_no={page}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    public ModelList<Webtoon> findAllOrderByMarketRanking(int page) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("page", Integer.valueOf(page));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_ranking/market?page_no={page}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    /**
     * This requests the list_finished/update path, not a ranking path.
     */
    public ModelList<Webtoon> findAllOrderByRecent(int page) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("page", Integer.valueOf(page));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_finished/update?page_no={page}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    public ModelList<Webtoon> findAllByOrderByPopular(int page) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("page", Integer.valueOf(page));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_finished/popular?page_no={page}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    public ModelList<Webtoon> findAllOrderByScore(int page) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("page", Integer.valueOf(page));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_finished/score?page_no={page}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    /**
     * Unlike the int page and artist parameters, this takes a long id and fills {webtoonId}.
     */
    public ModelList<Webtoon> findAllRelatedWebtoonByWebtoonId(long webtoonId) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("webtoonId", Long.valueOf(webtoonId));
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v114/list_related_webtoon/{webtoonId}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<Webtoon>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }

    /**
     * Both variables go into the query string, and expansion encodes the keyword, so "a b" is sent
     * as q=a%20b. The result items are SearchData rather than Webtoon.
     */
    public ModelList<SearchData> findAllBySearchKeyword(String searchKeyword, int page) {
        Map _urlVariables = new HashMap();
        _urlVariables.put("page", Integer.valueOf(page));
        _urlVariables.put("searchKeyword", searchKeyword);
        org.springframework.http.ResponseEntity _responseEntity = restTemplate.exchange((new StringBuilder()).append(rootUrl).append("/v116/search?q={searchKeyword}&page_no={page}").toString(), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<SearchData>>() {
        }, _urlVariables);
        return (ModelList) _responseEntity.getBody();
    }
}
