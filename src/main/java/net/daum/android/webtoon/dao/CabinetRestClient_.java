/*
 * Implements CabinetRestClient on a Spring RestTemplate that the constructor sets up with a single
 * Gson converter and three interceptors. Each method puts its id into a map of named variables
 * that expands the URL template, and it calls exchange with a ParameterizedTypeReference so the
 * generic Model type survives erasure. Each method then returns the response body. GET lookups
 * send no entity. POST calls send an entity wrapping an empty LinkedMultiValueMap, so every
 * parameter travels in the query string. The template is the only shared state, and replacing it
 * through setRestTemplate changes how every later call is sent.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class CabinetRestClient_
    implements CabinetRestClient
{

    /**
     * This field is not final, because setRestTemplate can swap it, and the next request goes
     * through whichever template is here at call time.
     */
    private RestTemplate restTemplate;
    private String rootUrl;

    public CabinetRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "https://m.service.example/data/android";
        // Clearing first drops RestTemplate's default converters, so only Gson reads and writes
        // bodies. A response Gson cannot handle raises an error instead of falling back to another
        // converter.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list replaces any existing interceptors, and each request passes through the
        // three added below in the order they are added.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        restTemplate.getInterceptors().add(new TransactionTokenHttpRequestInterceptor());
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
    public Model<Cabinet> findByWebtoonId(long webtoonId) {
        // The keys must match the {placeholder} names in the URL template exactly, or RestTemplate
        // fails to expand the URL.
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("webtoonId", webtoonId);
        // The anonymous ParameterizedTypeReference subclass keeps Model<Cabinet> available at
        // runtime, so Gson builds the nested Cabinet type rather than a generic map. With id 42
        // the request is GET .../get_cabinet/42.
        ResponseEntity<Model<Cabinet>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/get_cabinet/{webtoonId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Model<Cabinet>>() {
        }, uriVariables);
        // The body may be null if the server sends none. Under RestTemplate's default error
        // handler, an error status surfaces as an exception from exchange, not as a null here.
        return responseEntity.getBody();
    }

    @Override
    public Model<Cabinet> findByLeaguetoonId(long leaguetoonId) {
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("leaguetoonId", leaguetoonId);
        // Differs from findByWebtoonId only by the added type=leaguetoon parameter, so id 7 gives
        // .../get_cabinet/7?type=leaguetoon.
        ResponseEntity<Model<Cabinet>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/get_cabinet/{leaguetoonId}?type=leaguetoon"), HttpMethod.GET, null, new ParameterizedTypeReference<Model<Cabinet>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<String> create(long webtoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        // The entity wraps an empty multi-value map, so no form fields are sent, and the id and
        // the push switch travel in the query string.
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("webtoonId", webtoonId);
        // Builds exactly the URL that pushRemove builds, with push_on_off=off.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/cabinet_push_on_off?id={webtoonId}&push_on_off=off"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<String> createByLeaguetoonId(int leaguetoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        // The int id is boxed as Integer and expanded through toString, like the long ids
        // elsewhere.
        uriVariables.put("leaguetoonId", leaguetoonId);
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/cabinet_push_on_off?id={leaguetoonId}&push_on_off=off&type=leaguetoon"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<String> remove(long webtoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();

        uriVariables.put("webtoonId", webtoonId);
        // Posts to remove_cabinet with only the id, so id 42 yields remove_cabinet?id=42.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/remove_cabinet?id={webtoonId}"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<String> removeByLeaguetoonId(int leaguetoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();

        uriVariables.put("leaguetoonId", leaguetoonId);
        // Differs from remove only by type=leaguetoon.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/remove_cabinet?id={leaguetoonId}&type=leaguetoon"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<String> removeAll() {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        // The URL has no placeholders, so this call uses the exchange overload that takes no
        // variable map, and isAll=true is sent literally.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/remove_cabinet?isAll=true"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        });
        return responseEntity.getBody();
    }

    @Override
    public Model<String> pushCreate(long webtoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("webtoonId", webtoonId);
        // Sends push_on_off=on. pushRemove sends the same request with off.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/cabinet_push_on_off?id={webtoonId}&push_on_off=on"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<String> pushRemove(long webtoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("webtoonId", webtoonId);
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/cabinet_push_on_off?id={webtoonId}&push_on_off=off"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<My> findMyCabinets() {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);

        // The page and size are literal, so one call asks for page 1 with page size 500 and
        // nothing here requests a later page. This is the only method on the v116 path, and the
        // others use v114.
        ResponseEntity<Model<My>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v116/cabinet/webtoon?page_no=1&page_size=500"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<My>>() {
        });
        return responseEntity.getBody();
    }

    @Override
    public Model<String> leaguetoonPushCreate(long leaguetoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("leaguetoonId", leaguetoonId);
        // The leaguetoon counterpart of pushCreate adds type=leaguetoon, so id 7 gives
        // ...?id=7&push_on_off=on&type=leaguetoon.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/cabinet_push_on_off?id={leaguetoonId}&push_on_off=on&type=leaguetoon"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public Model<String> leaguetoonPushRemove(long leaguetoonId) {
        LinkedMultiValueMap<String, Object> linkedMultiValueMap = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(linkedMultiValueMap);
        Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("leaguetoonId", leaguetoonId);
        // Builds the same URL as createByLeaguetoonId, but takes a long id instead of an int.
        ResponseEntity<Model<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/my/v114/cabinet_push_on_off?id={leaguetoonId}&push_on_off=off&type=leaguetoon"), HttpMethod.POST, httpEntity, new ParameterizedTypeReference<Model<String>>() {
        }, uriVariables);
        return responseEntity.getBody();
    }

}
