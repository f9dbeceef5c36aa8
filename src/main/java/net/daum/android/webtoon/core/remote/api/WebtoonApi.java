/*
 * Declares Retrofit calls on a webtoon by id: PUT and DELETE on its like path add it to or remove
 * it from the cabinet, and a POST to issue-ticket returns Gidamoo promotion data.
 */
package net.daum.android.webtoon.core.remote.api;

import io.reactivex.Single;

import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WebtoonApi {

    @PUT("/webtoons/{id}/like")
    Single<Response<Void>> createCabinet(@Path("id") long id);

    @DELETE("/webtoons/{id}/like")
    Single<Response<Void>> removeCabinet(@Path("id") long id);

    /**
     * Hits the same PUT like path as createCabinet, adding a pushOnOff query value.
     */
    @PUT("/webtoons/{id}/like")
    Single<Response<Void>> pushOnOff(@Path("id") long id, @Query("pushOnOff") String pushOnOff);

    @POST("/webtoons/{id}/issue-ticket")
    Single<Response<WebtoonInfoApiData.Gidamoo>> getPromotionTicket(@Path("id") long id);
}
