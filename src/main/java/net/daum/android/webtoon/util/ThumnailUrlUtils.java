/*
 * Builds a thumbnail URL by URL-encoding a source URL and appending it to a fixed prefix chosen
 * through the Size enum.
 */
package net.daum.android.webtoon.util;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class ThumnailUrlUtils {


    /**
     * sourceUrl을 인코딩하여 얻은 썸네일 URL string, 오류 발생시 빈 문자열 반환
     */
    public static String getThumbnailUrl(String sourceUrl, Size size) {
        String fmt = "";
        try {
            // A blank source gives "". Otherwise, for example, source "a/b c.jpg" with _100x58
            // gives that prefix plus "a%2Fb+c.jpg". A null size throws, is caught and also gives
            // "".
            fmt = (StringUtils.isBlank(sourceUrl)) ? "" : size.getUrlPrefix() + URLEncoder.encode(sourceUrl, "UTF-8");
        } catch (Exception e) {

        }
        return fmt;
    }

    public enum Size {
        _192x111("http://i1.cdn.example/thumb/R192x111/?fname="),
        _237x137("http://i1.cdn.example/thumb/R237x137/?fname="),
        _100x58("http://i1.cdn.example/thumb/R100x58/?fname="),
        _336x194("http://i1.cdn.example/thumb/R336x194/?fname="),
        _187x108("http://i1.cdn.example/thumb/R187x108/?fname="),
        _304x210("http://i1.cdn.example/thumb/R304x210/?fname="),
        _1024x0q70("http://i1.cdn.example/thumb/R1024x0.q70/?fname=");

        private String urlPrefix;

        public String getUrlPrefix() {
            return urlPrefix;
        }

        Size(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }
    }
}
