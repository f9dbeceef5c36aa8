/*
 * Implements ProductRestClient with a RestTemplate set up to match the interface's @Rest settings:
 * Gson as the sole converter, plus the logging and authentication interceptors in that order. Each
 * method expands its path template from a name-to-value map, calls exchange and returns the
 * decoded body. When the template's error handler rejects the response status, the call throws a
 * RestClientException subclass instead. RestClientManager may change rootUrl and the timeouts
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
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.Product;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class ProductRestClient_ implements ProductRestClient {
    private RestTemplate restTemplate;
    /**
     * Read by name through reflection in RestClientManager, which replaces its host per
     * environment.
     */
    private String rootUrl;
    
    public ProductRestClient_(Context context) {
        this.restTemplate = new RestTemplate();
        this.rootUrl = "http://mobile.comics.example/data/android";
        
        // With the default converters removed, a response that is not JSON readable by Gson has no
        // converter to decode it.
        this.restTemplate.getMessageConverters().clear();
        this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        
        // The adds run in the order RestTemplate will call the interceptors: logging first, then
        // authentication.
        this.restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        this.restTemplate.getInterceptors().add(new LoggingRequestInterceptor());
        this.restTemplate.getInterceptors().add(new DaumAuthenticationHttpRequestInterceptor());
    }
    
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }
    
    @Override
    public void setRestTemplate(RestTemplate value) {
        this.restTemplate = value;
    }
    
    @Override
    public Model<Boolean> isValidOrderByProductId(long productId) {
        // No entity, so the GET goes out without a body or custom headers.
        HttpEntity<Object> httpEntity = null;
        
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // The long is boxed and turned into text during URI expansion. For example, productId 42
        // requests .../is_valid_order_by_product/42.
        urlVariables.put("productId", productId);
        
        return restTemplate.exchange(
                rootUrl + "/product/v114/is_valid_order_by_product/{productId}",
                HttpMethod.GET,
                httpEntity,
                new ParameterizedTypeReference<Model<Boolean>>() {},
                urlVariables).getBody();
    }
    @Override
    public ModelList<Product> findByEpisodeId(String related_content_ids, String content_type) {
        // An empty form map serves as the body, and all inputs are sent as query parameters.
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(parts);
        
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // Placeholders are matched by key, so insertion order is irrelevant. For example,
        // related_content_ids "7" and content_type "webtoon" give
        // ...?related_content_ids=7&content_type=webtoon.
        urlVariables.put("content_type", content_type);
        urlVariables.put("related_content_ids", related_content_ids);
        
        return restTemplate.exchange(
                rootUrl + "/product/v130/list_by_related_content?related_content_ids={related_content_ids}&content_type={content_type}",
                HttpMethod.POST,
                httpEntity,
                new ParameterizedTypeReference<ModelList<Product>>() {},
                urlVariables).getBody();
    }
}
