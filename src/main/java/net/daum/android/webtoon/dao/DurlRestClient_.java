/*
 * Implements DurlRestClient with a RestTemplate that has only a string converter and no
 * interceptors. get substitutes the key into a fixed absolute URL and hands back the reply body
 * unchanged.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class DurlRestClient_
    implements DurlRestClient
{
    private RestTemplate restTemplate;

    private String rootUrl;

    /**
     * No interceptors are installed, unlike CouponRestClient_. The string converter is the only
     * one left after clearing, so any reply body comes back as a String.
     */
    public DurlRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "";
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Puts key into the map under the name "key" so RestTemplate can fill the {key} segment. A
     * reply with an empty body can make getBody return null.
     */
    public String get(String key) {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("key", key);
        final ResponseEntity<String> go = restTemplate.exchange("http://durl.me/{key}", HttpMethod.GET, httpHeaders, String.class, urlVariables);
        return go.getBody();
    }

}
