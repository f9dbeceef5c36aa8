/*
 * Implements BookmarkRestClient on a RestTemplate whose only converter is Gson. The constructor
 * installs three interceptors in a fixed order. Both methods POST an empty form map to rootUrl
 * plus a relative path, and read the reply as Model<String>. create fills webtoonId and page into
 * the query through URL variables. removeAll sends its fixed query unchanged. setRestTemplate
 * replaces the whole template, so the converter and interceptors set up here are lost unless the
 * new template carries its own.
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

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class BookmarkRestClient_ implements BookmarkRestClient {

    private RestTemplate restTemplate;
    private String rootUrl;

    public BookmarkRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://mobile.comics.example/data/android";
        // Clearing the defaults leaves Gson as the only converter for reading Model<String>
        // replies.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Interceptors run in list order, each wrapping the ones after it, so
        // LoggingRequestInterceptor is entered first and sees the request before the
        // authentication and token interceptors act on it.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        restTemplate.getInterceptors().add(new TransactionTokenHttpRequestInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public Model<String> create(long webtoonId, int page) {
        // An empty form map serves as the POST body; the bookmark data travels only in the query
        // string.
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parameters);
        // Keys must match the {webtoonId} and {page} placeholders in the path below.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("webtoonId", webtoonId);
        urlVariables.put("page", page);
        // For example, webtoonId 123 and page 4 expand to rootUrl followed by
        // /my/v114/create_bookmark?id=123&page_no=4. The ParameterizedTypeReference subclass keeps
        // the generic type Model<String> at runtime despite erasure, so Gson can build it.
        ResponseEntity<Model<String>> response = restTemplate.exchange(rootUrl.concat("/my/v114/create_bookmark?id={webtoonId}&page_no={page}"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {}, urlVariables);
        // Null when the response has no body.
        return response.getBody();
    }

    public Model<String> removeAll() {
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parameters);
        // This overload takes no URL variables because the path has no placeholders.
        ResponseEntity<Model<String>> response = restTemplate.exchange(rootUrl.concat("/my/v114/remove_bookmark?isAll=true"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {});
        return response.getBody();
    }
}
