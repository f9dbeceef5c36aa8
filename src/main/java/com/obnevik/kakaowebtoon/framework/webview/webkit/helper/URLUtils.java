/*
 * Helpers for the string form of URLs used around the WebView: trimming and fixing schemes,
 * percent-encoding and decoding, reading query parameters, and checking that a string looks like a
 * web address. getValue is the one chain inside the class. It parses through createURI, which
 * retries with removeIllegalCharacter when the first parse fails, and then scans the raw query
 * with getQueryParameter. The other methods stand alone, and the class keeps no state.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.util.PatternsCompat;

import com.obnevik.kakaowebtoon.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class URLUtils {
    /**
     * Matches a whole http URL and captures what lies between the scheme and an optional single
     * trailing slash; the lazy group lets that slash fall outside the capture.
     */
    private static final Pattern STRIP_URL_PATTERN = Pattern.compile("^http://(.*?)/?$");

    public static String stripUrl(String url) {
        if (url == null) return null;
        final Matcher m = STRIP_URL_PATTERN.matcher(url);
        if (m.matches() && m.groupCount() == 1) {
            return m.group(1);
        } else {
            return url;
        }
    }

    /**
     * If the cleaned string still cannot be parsed, the second URI.create throws
     * IllegalArgumentException to the caller, and getValue catches it.
     */
    private static URI createURI(String url) {
        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            Logger.INSTANCE.log(6, null, e);
            uri = URI.create(removeIllegalCharacter(url));
        }
        return uri;
    }

    /**
     * Rebuilds the URL from its scheme, host, path and query only, with each '|' in the query
     * written as "%7C". When there is no query, getEncodedQuery gives null and the call throws;
     * that exception, or any parse failure, returns the original string. Empty input returns null.
     */
    public static String removeIllegalCharacter(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Uri uri = Uri.parse(url);
            String encodedQuery = uri.getEncodedQuery().replace("|", Uri.encode("|"));
            String dest = String.format("%s://%s%s?%s", uri.getScheme(), uri.getHost(), uri.getPath(), encodedQuery);
            url = dest;
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Decodes the supplied string with the given charset.
     *
     * @param url The url to decode.
     * @param charsetName The charset to use.
     * @return The url decoded or null if the charset is not supported.
     */
    public static String decodeUrl(String url, String charsetName) {
        String decoded = null;
        try {
            decoded = URLDecoder.decode(url, charsetName);
        } catch (UnsupportedEncodingException e) {
            Logger.INSTANCE.log(6, null, e);
        }
        return decoded;
    }

    /**
     * URLEncoder.encode(url, "utf-8")
     */
    public static String encodeUrl(String url) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.INSTANCE.log(6, null, e);
        }
        return encoded;
    }

    /**
     * Finds key= at the start of the query or right after an '&' and returns the value up to the
     * next '&'. For "a=1&b=2" with key "b", "b=" is not a prefix, "&b=" is found at 3, so the
     * value runs from 6 to the end and is "2". A key that only ends another key, such as "ab=1"
     * for key "b", does not match.
     */
    private static String getQueryParameter(String query, String key) {
        if (query == null) return null;
        String paramKey = key + "=";
        if (query.length() < paramKey.length()) {
            return null;
        }
        int start = 0;
        if (query.startsWith(paramKey)) {
            start = paramKey.length();
        } else {
            paramKey = "&" + paramKey;
            start = query.indexOf(paramKey);
            if (start == -1) {
                return null;
            }
            start += paramKey.length();
        }
        int end = query.indexOf('&', start);
        if (end == -1) {
            end = query.length();
        }
        return query.substring(start, end);
    }

    public static String getValue(String url, String valueKey) {
        try {
            if (TextUtils.isEmpty(url)) return null;
            URI uri = createURI(url);
            if (uri == null) return null;
            // The raw query keeps its percent escapes, so the returned value is still encoded.
            String query = uri.getRawQuery();
            return getQueryParameter(query, valueKey);

        } catch (IllegalArgumentException e) {
            Logger.INSTANCE.log(6, null, e);
            return null;
        }
    }

    /**
     * Expects a bare query string: the input is split on '&' and each part at its first '=', so
     * "a=b=c&d" yields a→"b=c" and d→"". A later duplicate key replaces an earlier one, and null
     * input gives an empty map.
     */
    public static Map<String, String> extractParamsFromURL(String url) {
        Map<String, String> dict = new HashMap<String, String>();

        if (url == null) return dict;

        String[] urlComponents = url.split("&");

        for (String urlComponent : urlComponents) {
            String[] keyValuePair = urlComponent.split("=");
            // Splitting a part made only of '=' signs yields an empty array, so such parts are
            // skipped.
            if (keyValuePair.length == 0) continue;
            String key = keyValuePair[0];

            String value = "";

            if (keyValuePair.length > 1) {
                value = urlComponent.substring(key.length() + 1);
            }

            dict.put(key, value);
        }

        return dict;
    }

    /**
     * Default Scheme : http
     *
     * @param rawUrl raw url
     *
     * @return http scheme added fixed url
     */
    public static String fixUrl(String rawUrl) {
        // scheme 이 소문자가 아닌 경우, scheme 부분만 소문자로 바꿔줌(URI parsing 이전)
        boolean isSchemeParsed = false;
        // The loop lowercases a scheme made entirely of letters before the first colon, using
        // Korean locale rules, so "HTTP:example.com" becomes "http:example.com". A non-letter
        // stops the scan and leaves the text as is, and a string with no colon skips the loop. The
        // rewrite happens on the last iteration, after every letter has been checked. A null
        // rawUrl throws at indexOf.
        boolean isLowerCase = true;
        int firstColonIndex = rawUrl.indexOf(':');
        for (int i = 0; i < firstColonIndex; i++) {
            char c = rawUrl.charAt(i);
            if (!Character.isLetter(c)) {
                break;
            } else {
                isLowerCase &= Character.isLowerCase(c);
                if (i == firstColonIndex - 1) {
                    isSchemeParsed = true;
                }
            }

            if (isSchemeParsed){
                if (!isLowerCase) {
                    String scheme = rawUrl.substring(0, firstColonIndex).toLowerCase(Locale.KOREA);
                    String url = rawUrl.substring(firstColonIndex);
                    rawUrl = scheme + url;
                }
            }
        }

        String urlLowerCase = rawUrl;
        if (!(urlLowerCase.startsWith("http://") || urlLowerCase.startsWith("https://"))) {
            if (urlLowerCase.startsWith("http:") || urlLowerCase.startsWith("https:")) {
                boolean isMalformedScheme = urlLowerCase.startsWith("http:/") || urlLowerCase.startsWith("https:/");
                String from = isMalformedScheme ? "/" : ":";
                String to = isMalformedScheme ? "//" : "://";
                rawUrl = rawUrl.replaceFirst(from, to);
            } else {
                rawUrl = "http://" + rawUrl;
            }
        }
        return rawUrl;
    }

    public static String removeNetworkUrlScheme(String url){
        if (URLUtil.isHttpUrl(url)) return url.subSequence(7, url.length()).toString();
        else if (URLUtil.isHttpsUrl(url)) return url.subSequence(8, url.length()).toString();
        return url;
    }

    public static boolean isValidUrl(String url) {
        // The whole string must match either pattern; a partial match is rejected.
        return PatternsCompat.WEB_URL.matcher(url).matches() || PatternsCompat.IP_ADDRESS.matcher(url).matches();
    }

    /**
     * Encodes a URL path. Replaces '[', ']' and '|' with their percent-encoded form.
     */
    public static String encodePath(String path) {
        // A first scan returns the same string when none of the three characters occur, so no
        // builder is made in that case.
        boolean needsEncoding = false;

        final char[] pathCharArray = path.toCharArray();
        for (char c : pathCharArray) {
            if (c == '[' || c == ']' || c == '|') {
                needsEncoding = true;
                break;
            }
        }

        if (!needsEncoding) {
            return path;
        } else {
            final StringBuilder builder = new StringBuilder("");
            for (char c : pathCharArray) {
                if (c == '[' || c == ']' || c == '|') {
                    // Integer.toHexString gives lowercase digits without padding, so "a[1]|"
                    // becomes "a%5b1%5d%7c".
                    builder.append('%').append(Integer.toHexString(c));
                } else {
                    builder.append(c);
                }
            }

            return builder.toString();
        }
    }
}
