/*
 * Implements SearchOperationKeywordRestClient with a RestTemplate that decodes only through Gson
 * and has no interceptors added. findAll issues a bodiless GET to rootUrl plus the keyword path
 * and returns the decoded list. RestClientManager may alter rootUrl and timeouts after
 * construction.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SearchOperationKeyword;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class SearchOperationKeywordRestClient_ implements SearchOperationKeywordRestClient {

    private RestTemplate restTemplate;
    /**
     * Not final because RestClientManager replaces its host by reflection.
     */
    private String rootUrl;

    public SearchOperationKeywordRestClient_(Context context) {
        this.restTemplate = new RestTemplate();
        this.rootUrl = "http://mobile.comics.example/data/android/webtoon";

        // With the defaults cleared, the response must be JSON that Gson can read into
        // ModelList<SearchOperationKeyword>.
        this.restTemplate.getMessageConverters().clear();
        this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate value) {
        this.restTemplate = value;
    }

    @Override
    public ModelList<SearchOperationKeyword> findAll() {
        // A null entity sends no body or custom headers. The anonymous type reference keeps the
        // element type so Gson can decode the list.
        HttpEntity<Object> httpEntity = null;

        return restTemplate.exchange(
                rootUrl + "/v114/list_keyword",
                HttpMethod.GET,
                httpEntity,
                new ParameterizedTypeReference<ModelList<SearchOperationKeyword>>() {
                }).getBody();
    }
}
