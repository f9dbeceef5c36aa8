/*
 * Implements ClickRestClient on a RestTemplate that the constructor sets up with only a Gson
 * converter and two interceptors. It sends the content-view report and keeps no response data.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpResponseInterceptor;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class ClickRestClient_
    implements ClickRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public ClickRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "https://click.service.example";
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Replaces any interceptor list and then adds authentication before the transaction-token
        // response interceptor, which is the order each request passes through them.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        restTemplate.getInterceptors().add(new TransactionTokenHttpResponseInterceptor());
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
    public void contentView(String contentType, long contentId, int age, String gender, String uuid, String version) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        // The order of the puts does not matter, because expansion is by name. age is boxed as
        // Integer and contentId as Long, and each is written via toString, so age 25 gives age=25.
        // A null gender, uuid or version expands to an empty value.
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("gender", gender);
        uriVariables.put("contentId", contentId);
        uriVariables.put("contentType", contentType);
        uriVariables.put("uuid", uuid);
        uriVariables.put("version", version);
        uriVariables.put("age", age);
        // The (Class<Object>) cast selects the exchange overload that takes a Class, since a bare
        // null would also match the ParameterizedTypeReference overload. With a null response type
        // RestTemplate does not read the body, and the returned entity is discarded.
        restTemplate.exchange(rootUrl.concat("/v2/content_view?content_type={contentType}&content_id={contentId}&platform=android&age={age}&gender={gender}&uuid={uuid}&version={version}"), HttpMethod.POST, httpEntity, (Class<Object>) null, uriVariables);
    }

}
