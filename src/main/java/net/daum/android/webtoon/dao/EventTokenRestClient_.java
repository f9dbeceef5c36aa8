/*
 * Implements EventTokenRestClient with a RestTemplate that has only a string converter and no
 * interceptors. get joins rootUrl and a fixed path, then returns the reply body as text without
 * parsing it.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class EventTokenRestClient_
    implements EventTokenRestClient
{
    private RestTemplate restTemplate;

    private String rootUrl;

    /**
     * Only the string converter remains after clearing, so the token arrives exactly as the server
     * sent it, with no JSON decoding.
     */
    public EventTokenRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://m.webtoon.daum.net/data/android/event";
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
     * Builds the URL by plain string concatenation, so rootUrl must not end with a slash or the
     * path would contain a double slash. Returns null when the reply has no body.
     */
    public String get() {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        final ResponseEntity<String> go = restTemplate.exchange(rootUrl+"/v114/get_token", HttpMethod.GET, httpHeaders, String.class);
        return go.getBody();
    }

}
