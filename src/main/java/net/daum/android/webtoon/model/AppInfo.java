/*
 * Fetches app version and loading-image info from a static REST client and unwraps the server's
 * channel.item envelope into an AppInfo. Both finders share one flow: they call the client, take
 * model.channel.item, and turn any RuntimeException into a WebtoonException.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.AppInfoRestClient;
import net.daum.android.webtoon.dao.RestClient;

/**
 * App 버전 정보.
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 6200899923216663568L;

    /**
     * Shared by both finders and must be set before either runs. A null client throws
     * NullPointerException, which surfaces as WebtoonException.
     */
    @RestClient
    protected static AppInfoRestClient appInfoRestClient;

    /**
     * Mirrors the response's outer JSON object so the parser can reach channel.item.
     */
    public static class TemporaryJsonParsingContainer implements Serializable {
        private static final long serialVersionUID = 8943708590156275181L;
        public TemporaryJsonParsingContainerChannel channel;
    }

    public static class TemporaryJsonParsingContainerChannel implements Serializable {
        private static final long serialVersionUID = -8621836398536802231L;
        public AppInfo item;
    }

    /**
     * App Version.
     */
    public String version;
    
    /**
     * 로딩 화면 이미지.
     */
    public String loadingImage;
    
    /**
     * current Version.
     */
    public String currentVersion;
    
    /**
     * Force Version.
     */
    public String forceVersion;

    public static AppInfo findAppVersionInfo() throws WebtoonException {
        try {
            TemporaryJsonParsingContainer model = appInfoRestClient.findAppVersion();
            // A response without a channel raises NullPointerException here, which the catch wraps
            // like any other runtime failure.
            return model.channel.item;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
    
    public static AppInfo findProgressImageInfo() throws WebtoonException {
        try {
            TemporaryJsonParsingContainer model = appInfoRestClient.findProgressImageInfo();
            return model.channel.item;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
