/*
 * Implements PushRestClient with a RestTemplate that uses only Gson and adds logging, then
 * authentication, interceptors. Both modifyOnOffStatus overloads send a POST with an empty body
 * and put every argument into the query string through named URI variables. They return the
 * decoded Model<Push> body. RestClientManager may rewrite rootUrl and set timeouts on the template
 * after construction.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.Push;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class PushRestClient_ implements PushRestClient {
    private RestTemplate restTemplate;
    /**
     * Overwritten by RestClientManager through reflection to point at the selected environment's
     * host.
     */
    private String rootUrl;

    public PushRestClient_(Context context) {
        this.restTemplate = new RestTemplate();
        this.rootUrl = "http://mobile.comics.example/data/android";

        this.restTemplate.getMessageConverters().clear();
        this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        // RestTemplate calls interceptors in the order they were added, so logging wraps
        // authentication.
        this.restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        this.restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        this.restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * A template passed in replaces the constructor's, so its converter, interceptors and any
     * timeouts set by RestClientManager stop applying unless set on the new one.
     */
    public void setRestTemplate(RestTemplate value) {
        this.restTemplate = value;
    }

    @Override
    public Model<Push> modifyOnOffStatus(String deviceToken, String onOff) {
        // Empty body; all values go in the query string.
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parts);

        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // Each key matches a placeholder in the path below. For example, deviceToken "t1" expands
        // token={deviceToken} to token=t1.
        urlVariables.put("deviceToken", deviceToken);
        urlVariables.put("onOff", onOff);

        return restTemplate.exchange(
                rootUrl + "/v114/push_on_off?token={deviceToken}&on_off={onOff}",
                HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<Model<Push>>() {},
                urlVariables).getBody();
    }

    @Override
    public Model<Push> modifyOnOffStatus(String deviceToken, String cabinetPushOnOff, String recommendPushOnOff, String nightPushOnOff, String appVersion) {

        // Same empty-body POST as the two-argument overload, but against the v120 path.
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parts);

        // Keys must match all five placeholder names. If a name has no entry, RestTemplate's URI
        // expansion throws IllegalArgumentException before any request is sent.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("recommendPushOnOff", recommendPushOnOff);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("cabinetPushOnOff", cabinetPushOnOff);
        urlVariables.put("nightPushOnOff", nightPushOnOff);
        urlVariables.put("deviceToken", deviceToken);

        return restTemplate.exchange(
                rootUrl + "/push/v120/push_on_off?token={deviceToken}&cabinet_push_on_off={cabinetPushOnOff}&recommend_push_on_off={recommendPushOnOff}&night_push_on_off={nightPushOnOff}&app_version={appVersion}",
                HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<Model<Push>>() {},
                urlVariables).getBody();
    }
}
