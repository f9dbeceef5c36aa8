/*
 * Loads viewer data for a webtoon episode, either by GET or by POST on the auto-pass subpath, both
 * returning ViewerApiData. These paths have no leading slash, so Retrofit resolves them relative
 * to the base URL's path, unlike the other interfaces.
 */
package net.daum.android.webtoon.core.remote.api;

import io.reactivex.Single;

import net.daum.android.webtoon.core.remote.data.ViewerApiData;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebtoonEpisodeApi {

    @GET("viewer/webtoon/{webtoonEpisodeId}")
    Single<Response<ViewerApiData>> getViewerData(@Path("webtoonEpisodeId") long webtoonEpisodeId);

    @POST("viewer/webtoon/{webtoonEpisodeId}/auto-pass")
    Single<Response<ViewerApiData>> getViewerDataUsingAutoPass(@Path("webtoonEpisodeId") long webtoonEpisodeId);
}
