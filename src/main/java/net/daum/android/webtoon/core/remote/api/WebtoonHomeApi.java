/*
 * Declares one Retrofit GET that loads a webtoon's home data by id as HomeWebtoonApiData.
 */
package net.daum.android.webtoon.core.remote.api;

import io.reactivex.Single;

import net.daum.android.webtoon.core.remote.data.HomeWebtoonApiData;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WebtoonHomeApi {

    @GET("/webtoons/{id}")
    Single<Response<HomeWebtoonApiData>> getWebtoonInfo(@Path("id") long id);
}
