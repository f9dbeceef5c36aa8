/*
 * Calls the coupon endpoints through one shared Spring RestTemplate: it looks up a new coupon,
 * registers a coupon number by GET or by POST, and fetches a help-notice JSON document. The
 * constructor sets up that template with Gson as its only converter and three request
 * interceptors. Each method then only picks a URL, an HTTP method and a response type, and returns
 * the decoded body. With RestTemplate's default error handler, a non-2xx reply throws an exception
 * instead of returning a value.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Coupon;
import net.daum.android.webtoon.model.Model;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class CouponRestClient_
    implements CouponRestClient
{
    /**
     * Every request method uses this template. Replacing it through setRestTemplate also drops the
     * converter and interceptors that the constructor installed.
     */
    private RestTemplate restTemplate;

    /**
     * Prefix for the relative paths. findCouponHelpUrl does not use it and builds its own absolute
     * URL.
     */
    private String rootUrl;

    public CouponRestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = ("https://m.service.example/data/android");
        // Clearing the list first leaves Gson as the only converter, so every request and response
        // body is handled as JSON.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Starts with a fresh list, then adds three interceptors in order. RestTemplate enters
        // interceptors in list order, so LoggingRequestInterceptor is entered before the other
        // two.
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

    public Model<Coupon> findMyNewCoupon() {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        // The anonymous ParameterizedTypeReference keeps the Model<Coupon> type argument at
        // runtime, so Gson can build the nested Coupon. The null entity sends no body and no
        // headers beyond those the interceptors add.
        final ResponseEntity<Model<Coupon>> go = restTemplate.exchange(rootUrl+"/my/120/coupon_update", HttpMethod.GET, httpHeaders, new ParameterizedTypeReference<Model<Coupon>>() {});
        return go.getBody();
    }

    public Model<String> registEventCoupon(String couponNumber) {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("couponNumber", couponNumber);
        // RestTemplate fills {couponNumber} from urlVariables by name; for example, "ABC123"
        // yields no=ABC123 in the query string.
        final ResponseEntity<Model<String>> go = restTemplate.exchange(rootUrl+"/my/v120/regist_coupon?no={couponNumber}", HttpMethod.GET, httpHeaders, new ParameterizedTypeReference<Model<String>>() {}, urlVariables);
        return go.getBody();
    }

    public Coupon.TemporaryJsonParsingContainer findCouponHelpUrl() {
        HttpEntity<Object> httpHeaders;
        httpHeaders = null;
        // Uses an absolute plain-HTTP URL, but the request still passes through the shared
        // template's interceptors. A plain Class token is enough here because the container type
        // is not generic.
        final ResponseEntity<Coupon.TemporaryJsonParsingContainer> go = restTemplate.exchange("http://webtoon.daum.net/xml/cartoon/coupon_notice.json", HttpMethod.GET, httpHeaders, Coupon.TemporaryJsonParsingContainer.class);
        return go.getBody();
    }

    public Model<String> registCoupon(String couponNumber) {
        LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        HttpEntity<LinkedMultiValueMap<String, Object>> httpHeaders;
        // The body is this empty map, so the request carries no form fields. The coupon number
        // travels only in the query string.
        httpHeaders = new HttpEntity<LinkedMultiValueMap<String, Object>>(params);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("couponNumber", couponNumber);
        final ResponseEntity<Model<String>> go = restTemplate.exchange(rootUrl+"/my/v114/use_coupon?no={couponNumber}", HttpMethod.POST, httpHeaders, new ParameterizedTypeReference<Model<String>>() {}, urlVariables);
        return go.getBody();
    }

}
