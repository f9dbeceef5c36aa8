/*
 * Implements the "my" endpoints with a RestTemplate configured in the constructor. Both request
 * methods fetch that template through getRestTemplate(), so setRestTemplate swaps the transport
 * for later calls. Neither method takes arguments: each sends a fixed URL and casts the
 * Gson-decoded body to Model<My>.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class MyRestClient_
    implements MyRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public MyRestClient_(Context context) {
        rootUrl = "https://api.comics.example/data/android";
        restTemplate = new RestTemplate();
        // With the default converters cleared, Gson is the sole converter in both directions.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // The new list receives three interceptors, run in this order: logging, authentication,
        // then transaction token.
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
    public Model<My> findMyData() {
        // Under the default error handler, an error status surfaces as an exception from exchange,
        // and an empty body yields null.
        Object result = getRestTemplate().exchange(rootUrl + "/my/v130/index", HttpMethod.GET, null, new ParameterizedTypeReference<Model<My>>() {
        }).getBody();
        return ((Model<My>) (result));
    }

    @Override
    public Model<My> findMyCouponData() {
        // The POST needs an entity, so an empty map is sent as its body.
        MultiValueMap _voidParams = new LinkedMultiValueMap();
        HttpEntity requestEntity = new HttpEntity(_voidParams);
        Object result = getRestTemplate().exchange(rootUrl + "/my/v120/coupon_box", HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Model<My>>() {
        }).getBody();
        return ((Model<My>) (result));
    }
}
