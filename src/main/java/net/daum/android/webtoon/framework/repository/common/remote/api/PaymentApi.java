/*
 * Retrofit declaration for placing an order: each element of the id list becomes its own repeated
 * ids query parameter, sent next to the settlement method.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentApi {
    @POST("/payment/products")
    Single<Response<Void>> requestOrder(@Query("ids") List<Long> ids, @Query("settlementMethodType") String settlementMethodType);
}
