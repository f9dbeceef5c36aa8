/*
 * Implements ProductOrdersRestClient on top of a Spring RestTemplate. Gson is the only message
 * converter, and every request passes through three interceptors. Each call builds an absolute URL
 * from rootUrl and expands any {name} placeholders from a map. It then runs RestTemplate.exchange
 * and returns only the decoded body. RestClientManager may overwrite rootUrl and the template's
 * timeouts by reflection after construction, so both fields are read at call time rather than
 * cached.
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
import net.daum.android.webtoon.model.ProductOrders;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class ProductOrdersRestClient_ implements ProductOrdersRestClient {
    /**
     * Shared by all three calls. A template passed to setRestTemplate replaces this one along with
     * its converter and interceptor setup.
     */
    private RestTemplate restTemplate;
    /**
     * Not final because RestClientManager looks this field up by name and swaps its host for the
     * selected environment.
     */
    private String rootUrl;
    
    /**
     * The context argument is unused here. It exists because RestClientManager builds clients
     * through a constructor that takes a Context.
     */
    public ProductOrdersRestClient_(Context context) {
        this.restTemplate = new RestTemplate();
        this.rootUrl = "https://api.comics.example/data";
        
        // Clearing the defaults first leaves Gson as the only converter, so every response must be
        // JSON that Gson can read into the requested Model type.
        this.restTemplate.getMessageConverters().clear();
        this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        
        // A fresh list replaces whatever RestTemplate started with. RestTemplate calls
        // interceptors in list order, so the order of these adds decides which interceptor wraps
        // the others.
        this.restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        this.restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        this.restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
        this.restTemplate.getInterceptors().add(new TransactionTokenHttpRequestInterceptor());
    }
    
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }
    
    @Override
    public void setRestTemplate(RestTemplate value) {
        this.restTemplate = value;
    }
    
    @Override
    public Model<ProductOrders> findProductOrder() {
        // A null entity sends the GET with no body and no extra headers. The anonymous
        // ParameterizedTypeReference keeps the full generic type Model<ProductOrders> so Gson can
        // decode the nested payload.
        HttpEntity<Object> httpEntity = null;
        
        return restTemplate.exchange(
                rootUrl + "/android/my/v130/use",
                HttpMethod.GET,
                httpEntity,
                new ParameterizedTypeReference<Model<ProductOrders>>() {}).getBody();
    }
    @Override
    public Model<String> requestCouponCashOrder(String productIds) {
        // The POST body is an empty multi-value map, and the product ids travel only in the query
        // string.
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parts);
        
        // RestTemplate fills {productIds} from this key by name. For example, productIds "12"
        // yields .../request_coupon_cash_order?product_ids=12.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("productIds", productIds);
        
        return restTemplate.exchange(
                rootUrl + "/android/order/v130/request_coupon_cash_order?product_ids={productIds}",
                HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<Model<String>>() {},
                urlVariables).getBody();
    }
    @Override
    public Model<String> requestDaumCashOrder(String productIds) {
        // Same request shape as requestCouponCashOrder; only the path differs.
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parts);
        
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("productIds", productIds);
        
        return restTemplate.exchange(
                rootUrl + "/android/order/v130/request_daum_cash_order?product_ids={productIds}",
                HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<Model<String>>() {},
                urlVariables).getBody();
    }
}
