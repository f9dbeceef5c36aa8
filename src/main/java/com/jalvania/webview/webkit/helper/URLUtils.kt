/*
 * Static helpers that check, strip, escape and repair URL strings and read single values out of
 * their queries. getValue parses through createURI, which retries with removeIllegalCharacter when
 * java.net.URI rejects the text, and then scans the raw query with getQueryParameter, so returned
 * values stay percent-encoded. encodePath and removeIllegalCharacter return their input unchanged
 * when there is nothing to repair. Calls share no state beyond the compiled strip pattern.
 */
package com.jalvania.webview.webkit.helper

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.URLUtil
import androidx.core.util.PatternsCompat
import java.io.UnsupportedEncodingException
import java.net.URI
import java.util.Locale
import java.util.regex.Pattern

object URLUtils {
    /**
     * Matches only the plain http scheme; the lazy group plus an optional trailing slash drops at
     * most one closing slash.
     */
    private val STRIP_URL_PATTERN = Pattern.compile("^http://(.*?)/?$")

    fun isValidUrl(urlStr: String?): Boolean {
        // Accepts a string that wholly matches either the web URL pattern or the IP address
        // pattern.
        return PatternsCompat.WEB_URL.matcher(urlStr).matches() || PatternsCompat.IP_ADDRESS.matcher(urlStr).matches()
    }

    fun stripUrl(url: String?): String? {
        if (url == null) {
            return null
        }

        val m = STRIP_URL_PATTERN.matcher(url)
        return if (m.matches()) m.group(1) else url
    }

    fun encodePath(path: String): String {
        val chars = path.toCharArray()
        var found = false
        // The first pass only looks for a character that needs escaping, so the common case
        // returns the same string without building a new one.
        run loop_label@{
            chars.forEach {
                if (it == '[' || it == ']' || it == '|') {
                    found = true
                    return@loop_label
                }
            }
        }
        if (!found) {
            return path
        }
        val sb = StringBuilder()
        chars.forEach {
            if (it == '[' || it == ']' || it == '|') {
                sb.append('%')
                // Escapes use lowercase hex of the char code, so '[' becomes "%5b", ']' becomes
                // "%5d" and '|' becomes "%7c".
                sb.append(Integer.toHexString(it.toInt()))
            } else {
                sb.append(it)
            }
        }
        return sb.toString()
    }

    private fun isLocalHost(url: String?): Boolean {
        if (url == null) {
            return false
        }
        try {
            val host = createURI(url).host
            return if (host != null) {
                host.equals("localhost", ignoreCase = true)
                        || host == "127.0.0.1"
                        || host == "[::1]"
            } else {
                false
            }
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    fun encodeUrl(url: String?): String? {
        return try {
            // Form encoding also escapes '/' and ':' and turns spaces into '+', so the result fits
            // a single query value, not a whole URL.
            java.net.URLEncoder.encode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e("webView", null, e)
            null
        }

    }

    fun decodeUrl(url: String?, enc: String?): String? {
        return try {
            // A malformed percent escape throws IllegalArgumentException, which is not caught
            // here; only an unknown charset name yields null.
            java.net.URLDecoder.decode(url, enc)
        } catch (e: UnsupportedEncodingException) {
            Log.e("webView", null, e)
            null
        }

    }

    /**
     * url를 강제하는 함수 (http or https필수)
     */
    fun fixUrl(inUrl: String): String {
        var fixedUrl = inUrl
        val colonIndex = fixedUrl.indexOf(':')
        var allLowerCase = true

        // scheme에 대문자가 섞여 있으면 scheme 전체를 소문자로 바꾼다
        for (index in 0 until colonIndex) {
            val c = fixedUrl[index]
            if (!Character.isLetter(c)) {
                break
            }
            allLowerCase = allLowerCase and Character.isLowerCase(c)
            if (index == colonIndex - 1 && !allLowerCase) {
                fixedUrl = fixedUrl.substring(0, colonIndex).lowercase(Locale.KOREA) + fixedUrl.substring(colonIndex)
            }
        }

        // scheme이 없거나 "//"가 빠진 경우 보정
        if (!fixedUrl.startsWith("http://") && !fixedUrl.startsWith("https://")) {
            if (!fixedUrl.startsWith("http:") && !fixedUrl.startsWith("https:")) {
                fixedUrl = "http://$fixedUrl"
            } else if (!fixedUrl.startsWith("http:/") && !fixedUrl.startsWith("https:/")) {
                fixedUrl = fixedUrl.replaceFirst(":".toRegex(), "://")
            } else {
                fixedUrl = fixedUrl.replaceFirst("/".toRegex(), "//")
            }
        }

        return fixedUrl
    }

    /**
     * &를 기준으로 파라미터를 분리한 후 =을 기준으로 분리한다.
     * 키가 중복되면 앞에 있는 값을 무시함.
     * 값은 디코딩하지 않고 그대로 반환
     */
    fun extractParamsFromURL(query: String?): Map<String, String> {
        val components = HashMap<String, String>()
        if (query == null) {
            return components
        }
        // The split drops trailing empty pieces, and an empty middle piece such as the one in
        // "a=1&&b=2" yields no fields and is skipped.
        for (parameter in query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            val array = parameter.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (array.isEmpty()) continue
            val key = array[0]
            // The value is everything after the first '=', so "a=b=c" maps a to "b=c", and both
            // "a" and "a=" map a to an empty string.
            val value = if (array.size > 1) parameter.substring(key.length + 1) else ""
            components[key] = value
        }
        return components
    }

    fun removeIllegalCharacter(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        // '|' 의 문자 정제
        val uri = url?.let { Uri.parse(it) }
        return uri?.let {
            // Only the query part is changed; a URI with no query is returned exactly as passed
            // in.
            val encodedQuery = uri.encodedQuery ?: return url
            // Each '|' becomes "%7C", and the rest of the query keeps its existing encoding.
            uri.buildUpon().encodedQuery(encodedQuery.replace("|", Uri.encode("|"))).build().toString()
        } ?: url
    }

    private fun createURI(url: String): URI {
        var uri: URI

        try {
            // If the retry with '|' escaped also fails, its IllegalArgumentException reaches the
            // caller.
            uri = URI.create(url)
        } catch (e: IllegalArgumentException) {
            Log.e("webView", null, e)
            val fixUrl = removeIllegalCharacter(url)
            uri = URI.create(fixUrl)
        }

        return uri
    }

    /**
     * @param url    URL
     * @param key    QueryParameter name
     * @return param value
     */
    fun getValue(url: String, key: String): String? {
        try {
            if (!TextUtils.isEmpty(url)) {
                val uri = createURI(url)
                // rawQuery keeps percent escapes, so the returned value is not decoded.
                val query = uri.rawQuery

                return getQueryParameter(query, key)
            }
        } catch (e: IllegalArgumentException) {
            Log.e("webView", null, e)
        }

        return null
    }

    private fun getQueryParameter(query: String?, param: String): String? {
        if (query == null) {
            return null
        }

        // Matching "key=" at the start or "&key=" elsewhere stops key "id" from matching "uid=5",
        // and the first occurrence wins. For "a=1&key=v&b=2" and key "key", "&key=" is found at 3,
        // so the value runs from 8 to the '&' at 9, giving "v".
        val tmpParam = String.format("%s=", param)
        val tmpParamLength = tmpParam.length
        if (query.length < tmpParamLength) {
            return null
        }

        val startParamIndex: Int
        if (query.startsWith(tmpParam)) {
            startParamIndex = tmpParamLength
        } else {
            val andTmpParam = String.format("&%s", tmpParam)
            val deltaIndex = query.indexOf(andTmpParam)
            if (deltaIndex == -1) {
                return null
            }
            startParamIndex = deltaIndex + andTmpParam.length
        }

        val andIndex = query.indexOf('&', startParamIndex)
        val endParamIndex = if (andIndex == -1) query.length else andIndex
        return query.substring(startParamIndex, endParamIndex)
    }

    /**
     * HTTP, HTTPS 스키마 제거
     */
    fun removeNetworkUrlScheme(name: String): String {
        var handleUrl = name
        if (URLUtil.isHttpUrl(name)) {
            handleUrl = name.subSequence(7, name.length) as String
        } else if (URLUtil.isHttpsUrl(name)) {
            handleUrl = name.subSequence(8, name.length) as String
        }

        return handleUrl
    }
}
