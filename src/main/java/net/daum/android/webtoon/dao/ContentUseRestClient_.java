/*
 * Implements ContentUseRestClient on a RestTemplate that the constructor sets up with a Gson
 * converter and the authentication interceptor. There is no setter, so that template stays for the
 * life of the object.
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
import org.springframework.web.client.RestTemplate;

public final class ContentUseRestClient_
    implements ContentUseRestClient
{

    /**
     * This field is never reassigned after the constructor, but callers can still reach and change
     * the template through getRestTemplate.
     */
    private RestTemplate restTemplate;
    private String rootUrl;

    public ContentUseRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "https://m.service.example/data/android";
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public String create(String contentType, long relatedContentId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        // Only the two query placeholders are expanded. A null contentType expands to an empty
        // value, and relatedContentId is boxed to Long, so type comic and id 5 give
        // content_use?content_type=comic&related_content_id=5.
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("contentType", contentType);
        uriVariables.put("relatedContentId", relatedContentId);
        // String.class asks for the body as a String through the single Gson converter, not as a
        // typed model.
        ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl.concat("/content_use?content_type={contentType}&related_content_id={relatedContentId}"), HttpMethod.POST, httpEntity, String.class, uriVariables);
        return responseEntity.getBody();
    }

}
