/*
 * Maps an integer environment type to one of four web hosts, each with a matching app-redirect URL
 * template, and checks whether a URL's host is one of those four. Both URL getters pass their four
 * candidates to one shared switch, so a new environment needs a case there and a host in
 * checkWebtoonUrl.
 */
package net.daum.android.webtoon.util;

import android.net.Uri;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HostEnvironmentUtils {
    private final static Logger logger = LoggerFactory.getLogger(HostEnvironmentUtils.class);

    public static String getUrlByEnvironmentType(int environmentType, String realUrl, String stageUrl, String testUrl, String orderTestUrl ) {
        String tempUrl;
        // 1 selects stage, 2 test and 3 order test; any other value, such as 0 or 7, falls through
        // to the real URL.
        switch (environmentType) {
            case 1:
                tempUrl = stageUrl;
                break;
            case 2:
                tempUrl = testUrl;
                break;
            case 3:
                tempUrl = orderTestUrl;
                break;
            default:
                tempUrl = realUrl;
        }
        return tempUrl;
    }

    public static String getRedirectUrlByEnvironmentType(int environmentType) {
        // Each template has three %s placeholders for daum_cookie, url and redirect_url, in that
        // order, and is returned unformatted.
        String realUrl = "http://m.webtoon.example/link/v114/app_redirect?daum_cookie=%s&url=%s&redirect_url=%s";
        String stageUrl = "http://stage.dev.webtoon.example/link/v114/app_redirect?daum_cookie=%s&url=%s&redirect_url=%s";
        String testUrl = "http://test.dev.webtoon.example/link/v114/app_redirect?daum_cookie=%s&url=%s&redirect_url=%s";
        String orderTestUrl = "http://dev.webtoon.example/link/v114/app_redirect?daum_cookie=%s&url=%s&redirect_url=%s";
        return getUrlByEnvironmentType(environmentType, realUrl, stageUrl, testUrl, orderTestUrl);
    }

    public static String getHostByEnvironmentType(int environmentType) {
        String realUrl = "http://m.webtoon.example";
        String stageUrl = "http://stage.dev.webtoon.example";
        String testUrl = "http://test.dev.webtoon.example";
        String orderTestUrl = "http://dev.webtoon.example";
        return getUrlByEnvironmentType(environmentType, realUrl, stageUrl, testUrl, orderTestUrl);
    }

    /**
     * 입력한 주소가 웹툰 앱을 가리키고 있는지 검사한다.
     * @param url 입력한 주소
     * @return 웹툰 앱을 가리키는 주소라면 true
     */
    public static boolean checkWebtoonUrl(String url) {
        Uri myUri = Uri.parse(url);
        String host = myUri.getHost();
        // This is an exact, case-sensitive match on the parsed host. A URL with no host, such as a
        // relative path, yields null here and so returns false.
        return "m.webtoon.example".equals(host) ||
                "stage.dev.webtoon.example".equals(host) ||
                "test.dev.webtoon.example".equals(host) ||
                "dev.webtoon.example".equals(host);
    }
}
