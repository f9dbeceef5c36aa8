/*
 * Runs each Spring HTTP client request first, then hands the response's Set-Cookie values to the
 * static TransactionToken store and returns the response unchanged. The token kept there is shared
 * state, so this interceptor must sit on the client whose responses carry the token.
 */
package net.daum.android.webtoon.dao.httpInterceptor;

import java.io.IOException;

import net.daum.android.webtoon.model.TransactionToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Keeps the transaction token cookie the server sets in a response (Set-Cookie "VOTE=..."), so that
 * TransactionTokenHttpRequestInterceptor sends it with the next requests.
 */
public class TransactionTokenHttpResponseInterceptor implements ClientHttpRequestInterceptor {
    private static final String SET_COOKIE_HEADER_NAME = "Set-Cookie";
    private static final Logger logger = LoggerFactory.getLogger(TransactionTokenHttpResponseInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        ClientHttpResponse response = execution.execute(request, body);
        // HttpHeaders.get returns every Set-Cookie value as a list, or null when the response sets
        // none; picking the token out of them is left to TransactionToken.
        TransactionToken.setCookie(response.getHeaders().get(SET_COOKIE_HEADER_NAME));
        logger.debug("트랜잭션 토큰 HTTP 응답 intercept 종료합니다.");
        return response;
    }
}
