/*
 * Retrofit declarations for the app-info endpoints: reading, granting and withdrawing the
 * marketing agreement, and sending device registration with push settings. Every argument travels
 * as a query parameter. The RxJava Single variants emit a Response, so non-2xx statuses reach the
 * caller as data while transport failures arrive through onError.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api;

import io.reactivex.Single;

import java.util.Map;

import net.daum.android.webtoon.framework.domain.AppInfo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AppInfoApi {

    /**
     * The body is parsed as a flat string-to-string map.
     */
    @GET("/app-info/agreement")
    Single<Response<Map<String, String>>> getAgreement(@Query("appId") String appId);

    @POST("/app-info/marketing-agreement")
    Single<Response<Void>> createAgreement(@Query("appId") String appId);

    @DELETE("/app-info/marketing-agreement")
    Single<Response<Void>> deleteAgreement(@Query("appId") String appId);

    /**
     * Returns a Call, which sends nothing until execute or enqueue is called. appInfoBySingle
     * sends the same PUT with identical parameters through RxJava. Retrofit leaves out any query
     * parameter passed as null.
     */
    @PUT("/app-info")
    Call<AppInfo> appInfo(@Query("token") String token,
                          @Query("appId") String appId,
                          @Query("pushServiceCode") String pushServiceCode,
                          @Query("appVersion") String appVersion,
                          @Query("platformType") String platformType,
                          @Query("cabinetPushOnOff") String cabinetPushOnOff,
                          @Query("recommendPushOnOff") String recommendPushOnOff,
                          @Query("nightPushOnOff") String nightPushOnOff,
                          @Query("gidamooPushOnOff") String gidamooPushOnOff
    );

    @PUT("/app-info")
    Single<Response<AppInfo>> appInfoBySingle(
        @Query("token") String token,
            @Query("appId") String appId,
            @Query("pushServiceCode") String pushServiceCode,
            @Query("appVersion") String appVersion,
            @Query("platformType") String platformType,
            @Query("cabinetPushOnOff") String cabinetPushOnOff,
            @Query("recommendPushOnOff") String recommendPushOnOff,
            @Query("nightPushOnOff") String nightPushOnOff,
            @Query("gidamooPushOnOff") String gidamooPushOnOff
    );
}
