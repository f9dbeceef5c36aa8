/*
 * Lets a screen supply the URI string that ActivityTracker records; URI_SCHEME is a shared prefix
 * for those strings.
 */
package net.daum.android.webtoon.common.tracker;

public interface UriGetter {

    public static final String URI_SCHEME = "daumwebtoon://";

    public abstract String getUriString();

}
