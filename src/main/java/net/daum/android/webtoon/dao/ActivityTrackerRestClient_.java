/*
 * Implements ActivityTrackerRestClient on a RestTemplate that this class builds itself. The
 * constructor replaces the template's default message converters with Gson alone and installs the
 * authentication interceptor. send posts an empty form map to the page-view URL, with the current
 * URI expanded into the loc query parameter. rootUrl is empty and send does not use it, because
 * its URL is absolute. setRestTemplate swaps out the whole template, converters and interceptors
 * included.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class ActivityTrackerRestClient_ implements ActivityTrackerRestClient {

    private RestTemplate restTemplate;
    private String rootUrl;

    public ActivityTrackerRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "";
        // Clearing removes RestTemplate's default converters, so the Gson converter added next is
        // the only one used to write the request and read the response.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list is installed first, so the add on the next line goes into a list owned by
        // this template.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public String send(String currentUriString) {
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
        // The body is an empty parameter map; all data travels in the URL.
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parameters);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // The map key must match the {currentUriString} placeholder, and RestTemplate's
        // URI-template handling expands it into the loc parameter.
        urlVariables.put("currentUriString", currentUriString);
        ResponseEntity<String> response = restTemplate.exchange("http://stats.pageview.example/pv/click-tiara.php?service=cartoon&ref=new_click2&loc={currentUriString}", HttpMethod.POST, httpEntity, String.class, urlVariables);
        // Null when the response has no body.
        String result = response.getBody();
        return result;
    }
}
