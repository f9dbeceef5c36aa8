/*
 * Retrofit declaration that fetches one collection by its numeric id for a given platform,
 * delivered as a Response inside an RxJava Single.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api;

import io.reactivex.Single;

import net.daum.android.webtoon.framework.domain.WebtoonCollectionInfo;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WebtoonCollectionApi {
    @GET("/collections/{id}")
    Single<Response<WebtoonCollectionInfo>> getCollectionData(@Path("id") long id, @Query("platform") String platform);
}
