/*
 * Static helpers for URL strings used with the WebView. They check and normalize URLs, strip
 * schemes, percent-encode a few characters, split query strings and read one query parameter.
 * getValue and isLocalHost parse through createURI. When java.net.URI rejects a string, createURI
 * retries after removeIllegalCharacter has encoded '|' in the query.
 */
package net.daum.android.webtoon.framework.webview.webkit.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.util.PatternsCompat;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daum.android.webtoon.framework.logger.Logger;

public final class URLUtils {
    
    /**
     * Matches http URLs only. Group 1 is everything after the scheme, matched lazily so that one
     * trailing slash is left out.
     */
    private static final Pattern STRIP_URL_PATTERN = Pattern.compile("^http://(.*?)/?$");
    
    /**
     * The whole string must match one of the patterns, and partial matches do not count.
     */
    public static boolean isValidUrl(String url) {
        return PatternsCompat.WEB_URL.matcher(url).matches() ||
                PatternsCompat.IP_ADDRESS.matcher(url).matches();
    }
    
    public static String stripUrl(String url) {
        if (url == null) return null;
        Matcher m = STRIP_URL_PATTERN.matcher(url);
        if (m.matches()) {
            return m.group(1);
        } else {
            return url;
        }
    }
    
    /**
     * Change url string if it has '[', ']', '|' char
     */
    public static String encodePath(String path) {
        // - check '[', ']', '|' char
        char[] chars = path.toCharArray();
        boolean needChange = false;
    
        // The first pass only checks, so a path without these characters is returned as is,
        // without copying.
        for (char c : chars) {
            if (c == '[' || c == ']' || c == '|') {
                needChange = true;
                break;
            }
        }
        
        if (!needChange) return path;
        
        StringBuilder sb = new StringBuilder("");
        for (char c : chars) {
            if (c == '[' || c == ']' || c == '|') {
                // Uses the lowercase hex of the char code: '[' becomes %5b, ']' becomes %5d and
                // '|' becomes %7c.
                sb.append('%').append(Integer.toHexString((int) c));
            } else {
                sb.append(c);
            }
        }
        
        return sb.toString();
    }
    
    private static boolean isLocalHost(String url) {
        if (url == null) return false;
        boolean result = false;
        try {
            URI uri = createURI(url);
            String host = uri.getHost();
            if (host != null) {
                result = host.equalsIgnoreCase("localhost") ||
                        host.equals("127.0.0.1") ||
                        host.equals("[::1]");
            }
        } catch (IllegalArgumentException ignore) {
        }
        return result;
    }
    
    public static String encodeUrl(String url) {
        String encodeUrl = null;
        
        try {
            // Form encoding: spaces become '+' and reserved characters such as ':' and '/' are
            // percent-escaped.
            encodeUrl = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.log(Log.ERROR, null, e);
        }
        
        return encodeUrl;
    }
    
    /**
     * An unsupported charset name is logged and gives null.
     */
    public static String decodeUrl(String encodeUrl, String charset) {
        String decodeUrl = null;
        
        try {
            decodeUrl = URLDecoder.decode(encodeUrl, charset);
        } catch (UnsupportedEncodingException e) {
            Logger.log(Log.ERROR, null, e);
        }
        
        return decodeUrl;
    }
    
    public static String fixUrl(String inUrl) {
        int colon = inUrl.indexOf(':');
        boolean allLower = true;
        
        // With no colon the index is -1 and the loop is skipped. A non-letter before the colon
        // stops the loop and leaves the prefix as it is.
        for (int index = 0; index < colon; index++) {
            char ch = inUrl.charAt(index);
            
            if (!Character.isLetter(ch)) {
                break;
            }
            
            allLower &= Character.isLowerCase(ch);
            if (index == colon - 1 && !allLower) {
                inUrl = inUrl.substring(0, colon)
                        .toLowerCase(Locale.KOREA) + inUrl.substring(colon);
            }
        }
        
        if (inUrl.startsWith("http://") || inUrl.startsWith("https://")) {
            return inUrl;
        }
        
        if (inUrl.startsWith("http:") || inUrl.startsWith("https:")) {
            if (inUrl.startsWith("http:/") || inUrl.startsWith("https:/")) {
                // replaceFirst takes a regex, but '/' and ':' are not special in one, so the first
                // occurrence is replaced literally.
                inUrl = inUrl.replaceFirst("/", "//");
            } else {
                inUrl = inUrl.replaceFirst(":", "://");
            }
        } else {
            inUrl = "http://" + inUrl;
        }
        
        return inUrl;
    }
    
    /**
     * Splits the whole string on '&', so anything before a '?' stays part of the first key. Each
     * value is everything after the first '=': "a=b=c" maps a to "b=c", and a bare "a" maps to "".
     * A later duplicate key overwrites an earlier one, and values are not decoded.
     */
    public static Map<String, String> extractParamsFromURL(String url) {
        Map<String, String> params = new HashMap<>();
        
        if (url == null) {
            return params;
        }
        
        String[] splitedUrl = url.split("&");
        String name;
        
        for (String one : splitedUrl) {
            String[] kv = one.split("=");
            // A piece that is only "=" splits into an empty array and is skipped.
            if (kv.length == 0) continue;
            name = kv[0];
            
            if (kv.length > 1) {
                params.put(name, one.substring(name.length() + 1));
            } else {
                params.put(name, "");
            }
        }
        
        return params;
    }
    
    public static String removeIllegalCharacter(String url) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
    
        try {
            Uri uri = Uri.parse(url);
            String query = uri.getEncodedQuery();
            // Uri.encode turns '|' into %7C. With no query, the exception is swallowed and the
            // original url is returned.
            query = query.replace("|", Uri.encode("|", null));
            // The rebuilt string keeps only the scheme, host, path and query.
            url = String.format("%s://%s%s?%s", uri.getScheme(), uri.getHost(), uri.getPath(),
                    query);
        } catch (Exception ignore) {
        }
    
        return url;
    }
    
    private static URI createURI(String url) {
        URI uri;
    
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            Logger.log(Log.ERROR, null, e);
            // A second failure is not caught here and reaches the caller as an
            // IllegalArgumentException.
            String uriString = removeIllegalCharacter(url);
            uri = URI.create(uriString);
        }
    
        return uri;
    }
    
    /**
     * Returns the raw value of the key, still percent-encoded. It returns null when the url is
     * empty, has no query, lacks the key or cannot be parsed.
     */
    public static String getValue(String url, String key) {
        String value = null;
        
        try {
            if (!TextUtils.isEmpty(url)) {
                URI uri = createURI(url);
                if (uri != null) {
                    String query = uri.getRawQuery();
                    value = getQueryParameter(query, key);
                }
            }
        } catch (IllegalArgumentException e) {
            Logger.log(Log.ERROR, null, e);
        }
        
        return value;
    }

    private static String getQueryParameter(String query, String key) {
        if (query == null) {
            return null;
        }

        // Example: for query "a=1&b=2" and key "b", there is no match at the start, so "&b=" is
        // found at index 3. The value begins at 6 and runs to the end, giving "2". Requiring '&'
        // before the key stops "ab=" from matching the key "b".
        String parameter = key + "=";

        int length = query.length();
        int keyLength = parameter.length();
        if (length < keyLength) {
            return null;
        }

        int paramBeginIndex;
        if (query.startsWith(parameter)) {
            paramBeginIndex = keyLength;
        } else {
            parameter = "&" + parameter;
            int keyIndex = query.indexOf(parameter);
            if (keyIndex == -1) {
                return null;
            }

            paramBeginIndex = keyIndex + parameter.length();
        }

        // A key with nothing after '=' gives an empty string, not null.
        int valueEndIndex = query.indexOf('&', paramBeginIndex);
        if (valueEndIndex == -1) {
            valueEndIndex = query.length();
        }

        return query.substring(paramBeginIndex, valueEndIndex);
    }

    public static String removeNetworkUrlScheme(String inUrl) {
        if (URLUtil.isHttpUrl(inUrl)) {
            inUrl = (String) inUrl.subSequence(7, inUrl.length());
        } else if (URLUtil.isHttpsUrl(inUrl)) {
            inUrl = (String) inUrl.subSequence(8, inUrl.length());
        }

        return inUrl;
    }

}
