/*
 * Adds the logged-in user's login cookies as a Cookie header on each outgoing request before
 * passing it on. The request is always executed, whether or not the user is logged in or a cookie
 * was added.
 */
package net.daum.android.webtoon.dao.httpInterceptor;

import java.io.IOException;

import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.util.LoginCookieUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class DaumAuthenticationHttpRequestInterceptor implements ClientHttpRequestInterceptor {
    private static final String COOKIE_HEADER_NAME = "Cookie";
    private static final Logger logger = LoggerFactory.getLogger(DaumAuthenticationHttpRequestInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        try {
            MobileLoginLibrary loginLibrary = MobileLoginLibrary.getInstance();
            LoginStatus loginStatus = loginLibrary.getLoginStatus();

            if (loginStatus.isLoggedIn()) {
                String cookiesString = LoginCookieUtils.getLoginCookies();
                // A blank cookie string while logged in adds no header and is only logged at debug
                // level.
                if (StringUtils.isNotBlank(cookiesString)) {
                    request.getHeaders().add(COOKIE_HEADER_NAME, cookiesString);
                } else {
                    logger.debug("intercept에서 쿠키를 설정하려고 했지만, 쿠키에 설정할 문자열이 비었습니다. 로그인 처리가 제대로 안 된 것일 수 있습니다. 반드시 확인해야 합니다. cookieString : {}",
                            cookiesString);
                }
            }
        } catch (RuntimeException ignore) {
            logger.error("intercept를 실행하던 중 예외가 발생했습니다.", ignore);
        }

        return execution.execute(request, body);
    }
}
