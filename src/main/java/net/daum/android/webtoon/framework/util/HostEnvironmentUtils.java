/*
 * Selects a URL by environment-type string and checks whether a URI's host is one of the service's
 * known hosts.
 */
package net.daum.android.webtoon.framework.util;

import android.net.Uri;

import androidx.annotation.NonNull;

public class HostEnvironmentUtils {

    @NonNull
    public static String getUrlByEnvironmentType(String environmentType, @NonNull String releaseUrl, @NonNull String stageUrl,
        @NonNull String sandboxUrl){
        // Switching on a null string throws NullPointerException. "qa" shares the sandbox URL, and
        // any unknown type falls back to release.
        switch (environmentType) {
            case "release": return releaseUrl;
            case "stage": return stageUrl;
            case "qa":
            case "sandbox": return sandboxUrl;
            default: return releaseUrl;
        }
    }

    /**
     * The returned template holds three %s slots, in order: the cookie, the target url and the
     * redirect url.
     */
    public static String getRedirectUrlByEnvironmentType(String environmentType){
        return getUrlByEnvironmentType(environmentType,
            "https://m.comics.example/link/v114/app_redirect?daum_cookie=%s&url=%s&redirect_url=%s",
            "https://stage.comics-dev.example/link/v114/app_redirect?daum_cookie=%s&url=%s&redirect_url=%s",
            "https://test.comics-dev.example/link/v114/app_redirect?daum_cookie=%s&url=%s&redirect_url=%s");
    }

    public static Boolean isDaumWebtoonHost(String uriString){
        Uri uri = Uri.parse(uriString);
        String host = uri.getHost();

        // Matching is by exact equality, so a URI with no host returns false, and so does any
        // subdomain of these hosts.
        if(host != null
            && (host.equals("m.comics.example")
            ||host.equals("stage.comics-dev.example")
            ||host.equals("test.comics-dev.example")
            ||host.equals("comics-dev.example"))){
            return true;
        }else{
            return false;
        }
    }
}
