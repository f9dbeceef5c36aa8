/*
 * Implements SuggestKeywordRestClient with a Spring RestTemplate that sends one GET for keyword
 * suggestions and turns the JSON reply into a ModelList of SuggestKeyword. The constructor builds
 * the template once. It removes every default message converter so that Gson alone reads replies,
 * and it installs the authentication request interceptor. findAllBySearchKeyword joins the fixed
 * root URL with the suggest path and lets the template fill in the query value. setRestTemplate
 * replaces the template, with its converters and interceptors, for all later calls.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SuggestKeyword;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Class for {@link net.daum.android.webtoon.dao.SuggestKeywordRestClient}.
 */
public final class SuggestKeywordRestClient_
    implements SuggestKeywordRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public SuggestKeywordRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = ("http://mobile.comics.example/data/android/webtoon");
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // setInterceptors installs this list, and getInterceptors returns the template's live
        // list, so the add on the next line registers the interceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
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
    public ModelList<SuggestKeyword> findAllBySearchKeyword(String searchKeyword) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("searchKeyword", searchKeyword);
        // The map key fills the {searchKeyword} placeholder by name, and the template encodes the
        // value while expanding it, so the raw keyword is passed in.
        ResponseEntity<ModelList<SuggestKeyword>> responseEntity = restTemplate.exchange((rootUrl + "/v114/suggest?q={searchKeyword}"), HttpMethod.GET, null, new ParameterizedTypeReference<ModelList<SuggestKeyword>>() { }, urlVariables);
        // A non-2xx status makes the default error handler throw before this line, and getBody is
        // null when the reply has no body.
        ModelList<SuggestKeyword> result = responseEntity.getBody();
        return result;
    }

}
