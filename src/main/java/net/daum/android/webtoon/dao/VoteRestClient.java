/*
 * Declares the vote requests against the android data root. One GET reads a Vote for a service id
 * and a target id, and four POSTs carry their values only in the URL query string. Gson reads
 * every reply, and each call goes through the logging, authentication and transaction-token
 * request interceptors in that order. vote and suggest use the same endpoint and query names and
 * differ only in the name of their second placeholder.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.Vote;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * HTTP request module for Vote.
 */
@Rest(
    rootUrl = "https://m.comics.example/data/android",
    converters = {GsonHttpMessageConverter.class},
    interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpRequestInterceptor.class}
)
public interface VoteRestClient extends RestClientSupport {

    // Each @Path parameter name must match a braced placeholder in the template, and the values
    // are bound by name, not by position.
    @Get("/vote/v114/get_by_user/{voteServiceId}/{serviceTargetId}")
    Model<Vote> findByWebtoonId(@Path long voteServiceId, @Path long serviceTargetId);

    @Post("/vote/v114/index?vote_service_id={voteServiceId}&service_target_id={serviceTargetId}&score={score}")
    Model<Integer> vote(@Path long voteServiceId, @Path long serviceTargetId, @Path int score);

    @Post("/vote/v114/modify_score?vote_service_id={voteServiceId}&service_target_id={serviceTargetId}&score={score}")
    Model<Integer> modifyScore(@Path long voteServiceId, @Path long serviceTargetId, @Path int score);

    @Post("/vote/v114/index?vote_service_id={voteServiceId}&service_target_id={episodeId}&score={score}")
    Model<Integer> suggest(@Path long voteServiceId, @Path long episodeId, @Path int score);

    // The method is declared void, so its reply body is never read.
    @Post("/vote/v114/multi_vote?vote_service_id={voteServiceId}&service_target_id={episodeId}")
    void writeShareCount(@Path long voteServiceId, @Path long episodeId);

}
