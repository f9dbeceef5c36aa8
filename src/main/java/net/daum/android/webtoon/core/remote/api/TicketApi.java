/*
 * Declares the Retrofit POST that uses a ticket on a webtoon episode and returns the parsed
 * TicketApiData inside a Response.
 */
package net.daum.android.webtoon.core.remote.api;

import io.reactivex.Single;

import net.daum.android.webtoon.core.remote.data.TicketApiData;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TicketApi {

    @POST("/ticket/webtoon/{webtoonEpisodeId}")
    Single<Response<TicketApiData>> ticketUse(@Path("webtoonEpisodeId") long webtoonEpisodeId);
}
