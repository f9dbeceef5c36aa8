/*
 * Retrofit declaration that registers a coupon by putting its number into the path of a PUT
 * request and returns the coupon inside a Response.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api;

import io.reactivex.Single;

import net.daum.android.webtoon.framework.domain.Coupon;

import retrofit2.Response;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CouponApi {
        @PUT("/coupons/{no}/register")
        Single<Response<Coupon>> registCoupon(@Path("no") String no);
}
