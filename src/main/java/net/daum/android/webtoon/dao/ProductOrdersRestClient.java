/*
 * Declares the product-order endpoints for the annotation processor: one GET that reads product
 * orders and two POSTs that request cash orders for given product ids. Gson decodes each reply
 * into a Model, and requests pass through the logging, authentication and transaction-token
 * interceptors.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.ProductOrders;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The base URL stops at /data, so every path below starts with /android.
 */
@Rest(rootUrl = "https://api.comics.example/data", converters={GsonHttpMessageConverter.class}, interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpRequestInterceptor.class})
public interface ProductOrdersRestClient extends RestClientSupport
{

    // A GET without parameters whose reply decodes into Model<ProductOrders>.
    @Get("/android/my/v130/use")
    Model<ProductOrders> findProductOrder();
    // The ids travel as one string in the product_ids query parameter, and the reply decodes as
    // Model<String>.
    @Post("/android/order/v130/request_coupon_cash_order?product_ids={productIds}")
    Model<String> requestCouponCashOrder(@Path String productIds);

    // Uses the same request shape as requestCouponCashOrder, against the request_daum_cash_order
    // path.
    @Post("/android/order/v130/request_daum_cash_order?product_ids={productIds}")
    Model<String> requestDaumCashOrder(@Path String productIds);
   
}
