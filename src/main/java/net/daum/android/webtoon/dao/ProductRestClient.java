/*
 * Declares the product endpoints for AndroidAnnotations REST support. The @Rest root URL, Gson
 * converter and two interceptors describe how ProductRestClient_ sets up its RestTemplate. Each
 * method's path template has its {placeholders} filled from the @Path parameters of the same name.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.Product;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(
        rootUrl = "http://mobile.comics.example/data/android",
        converters = GsonHttpMessageConverter.class,
        interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class})
    public interface ProductRestClient extends RestClientSupport {

    
    // A POST whose data is carried entirely in the query string. Both placeholder names must match
    // the parameter names exactly.
    @Post("/product/v130/list_by_related_content?related_content_ids={related_content_ids}&content_type={content_type}")
    ModelList<Product> findByEpisodeId(@Path String related_content_ids, @Path String content_type);
    
    @Get("/product/v114/is_valid_order_by_product/{productId}")
    Model<Boolean> isValidOrderByProductId(@Path long productId);
    
    // RestClientManager calls getRestTemplate by reflection on the implementing class to apply
    // connection and read timeouts.
    RestTemplate getRestTemplate();
}
