/*
 * Attaches the transaction token cookie to each outgoing request before passing it on; a blank
 * token leaves the request unchanged.
 */
package net.daum.android.webtoon.dao.httpInterceptor;

import java.io.IOException;

import net.daum.android.webtoon.model.TransactionToken;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class TransactionTokenHttpRequestInterceptor implements ClientHttpRequestInterceptor {
    private static final String COOKIE_HEADER_NAME = "Cookie";
    private static final Logger logger = LoggerFactory.getLogger(TransactionTokenHttpRequestInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        String transactionTokenCookie = TransactionToken.getCookie();
        if (StringUtils.isNotBlank(transactionTokenCookie)) {
            // If an earlier interceptor, such as the login cookie one, already set a Cookie
            // header, the token is appended as another value of that header instead of replacing
            // it; otherwise a new Cookie header holds the token alone.
            if (request.getHeaders().containsKey(COOKIE_HEADER_NAME)) {
                request.getHeaders().get(COOKIE_HEADER_NAME).add(transactionTokenCookie);
                logger.debug("intercept에서 쿠키를 추가합니다.");
            } else {
                request.getHeaders().add(COOKIE_HEADER_NAME, transactionTokenCookie);
                logger.debug("intercept에서 쿠키를 설정합니다.");
            }
        }
        logger.debug("트랜잭션 토큰 HTTP 요청 intercept 종료합니다.");
        // The request is executed whether or not a token was added.
        return execution.execute(request, body);
    }
}
