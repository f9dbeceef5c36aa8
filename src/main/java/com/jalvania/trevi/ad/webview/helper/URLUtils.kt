/*
 * Helpers that parse, normalise and rewrite URL strings for the WebView code. Most are stateless
 * string transforms. createURI is shared by isLocalHost and getValue: when plain parsing fails, it
 * retries on the URL that removeIllegalCharacter rebuilds. getValue passes the raw query to
 * getQueryParameter, which scans it without decoding. Failures are logged through TreviLog and
 * mostly yield null.
 */
package com.jalvania.trevi.ad.webview.helper

import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.core.util.PatternsCompat
import com.jalvania.trevi.ad.util.TreviLog
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

object URLUtils {
    private const val TAG: String = "URLUtils"
    private val STRIP_URL_PATTERN: Pattern = Pattern.compile("^http://(.*?)/?$")

    fun isValidUrl(urlStr: String): Boolean {
        return PatternsCompat.WEB_URL.matcher(urlStr).matches() || PatternsCompat.IP_ADDRESS.matcher(urlStr).matches()
    }

    fun stripUrl(url: String?): String? {
        if (null == url) return null
        val m = STRIP_URL_PATTERN.matcher(url)
        return if (m.matches()) m.group(1) else url
    }

    fun encodePath(path: String): String {
        val illegalCharacters = charArrayOf('[', ']', '|')
        var retPath = path
        run retPathLoop@ {
            // The outer loop only checks whether any illegal character exists. The first hit
            // re-encodes the whole path once and exits, using lowercase unpadded hex, so a[1]
            // becomes a%5b1%5d.
            for (c in path) {
                if (c in illegalCharacters) {
                    // percent-encode every illegal character of the whole path
                    val buf = StringBuilder("")
                    for (element in path) {
                        if (element in illegalCharacters) {
                            buf.append('%')
                            buf.append(Integer.toHexString(element.code))
                        } else {
                            buf.append(element)
                        }
                    }
                    retPath = buf.toString()
                    return@retPathLoop
                }
            }
        }
        return retPath
    }

    private fun isLocalHost(url: String?): Boolean {
        if (url == null) return false
        try {
            // The host comes from createURI, so a raw '|' in the query does not stop parsing; a
            // URI with no host counts as not local.
            val lowerHost = createURI(url).host ?: return false
            return lowerHost.equals("localhost", ignoreCase = true) || lowerHost == "127.0.0.1" || lowerHost == "[::1]"
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    @Suppress("unused")
    fun encodeUrl(url: String?): String? {
        try {
            var encoded: String? = null
            encoded = URLEncoder.encode(url, "utf-8")
            return encoded
        } catch (e: UnsupportedEncodingException) {
            TreviLog.e(TAG, "", e)
        }
        return null
    }

    @Suppress("unused")
    fun decodeUrl(url: String?, enc: String?): String? {
        try {
            return URLDecoder.decode(url, enc)
        } catch (e: UnsupportedEncodingException) {
            TreviLog.e(TAG, "", e)
        }
        return null
    }

    fun fixUrl(inUrl: String): String {
        var urlString: String = inUrl
        val colonPos = inUrl.indexOf(":")
        var lowerCaseScheme = true

        for (i in 0 until colonPos) {
            val a = inUrl[i]
            if (Character.isLetter(a)) {
                lowerCaseScheme = lowerCaseScheme and Character.isLowerCase(a)
            } else {
                break
            }

            // lowercase scheme name.
            if (i == colonPos - 1 && !lowerCaseScheme) {
                val scheme = inUrl.substring(0, colonPos).lowercase(Locale.KOREA)
                val spec = inUrl.substring(colonPos)
                urlString = scheme + spec
            }
        }

        // Check if this url is a short scheme
        return if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
            urlString
        } else if (urlString.startsWith("http:") || urlString.startsWith("https:")) {
            if (urlString.startsWith("http:/") || urlString.startsWith("https:/")) {
                urlString.replaceFirst("/".toRegex(), "//")
            } else {
                urlString.replaceFirst(":".toRegex(), "://")
            }
        } else {
            "http://$urlString"
        }
    }

    fun extractParamsFromURL(query: String?): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        if (query == null) {
            return map
        }
        val params = query.split("&").toTypedArray()
        for (param in params) {
            // The value is everything after the first '=', so a=b=c maps a to b=c. A param with no
            // '=' maps to an empty string, later duplicate keys overwrite earlier ones, and
            // nothing is decoded.
            val keyValue = param.split("=").toTypedArray()
            val key = keyValue[0]
            val value = if (keyValue.size > 1) {
                param.substring(key.length + 1)
            } else {
                ""
            }
            map[key] = value
        }
        return map
    }

    fun removeIllegalCharacter(url: String?): String? {
        if (TextUtils.isEmpty(url)) return null
        return try {
            // Only scheme, host and path are kept, so port, user info and fragment are dropped;
            // '|' in the query becomes %7C, and no '?' is added without a query.
            val uri = Uri.parse(url)
            val query = uri.encodedQuery
            var encodedA: String? = null
            query?.let { encodedA = query.replace("|", Uri.encode("|")) }
            String.format("%s://%s%s", uri.scheme, uri.host, uri.path) + (encodedA?.let { "?$it" } ?: "")
        } catch (e: Exception) {
            url
        }
    }

    private fun createURI(url: String): URI {
        return try {
            URI.create(url)
        } catch (e: IllegalArgumentException) {
            TreviLog.e(TAG, "", e)
            // The retry can still throw IllegalArgumentException, which both callers catch.
            URI.create(removeIllegalCharacter(url)!!)
        }
    }

    // url의 KeyValue 에서 파라미터 값 추출
    @Suppress("unused")
    fun getValue(url: String, key: String): String? {
        try {
            if (!TextUtils.isEmpty(url)) return getQueryParameter(
                createURI(
                    url
                ).rawQuery, key
            )
        } catch (e: IllegalArgumentException) {
            TreviLog.e(TAG, "", e)
        }
        return null
    }

    private fun getQueryParameter(query: String?, key: String): String? {
        if (query == null) {
            return null
        }
        // The key matches only at the query start or right after an '&', so key a does not hit
        // ba=1. The value runs to the next '&' and stays encoded, so a=&b=1 gives an empty string
        // for a.
        var offset: Int
        val searchKey = "$key="
        if (query.length < searchKey.length) {
            return null
        }
        if (query.startsWith(searchKey)) {
            offset = searchKey.length
        } else {
            val seek = "&$searchKey"
            offset = query.indexOf(seek)
            if (offset == -1) {
                return null
            }
            offset += seek.length
        }
        var end = query.indexOf('&', offset)
        if (end == -1) {
            end = query.length
        }
        return query.substring(offset, end)
    }

    fun removeNetworkUrlScheme(name: String): String {
        return if (URLUtil.isHttpUrl(name)) {
            name.substring(7)
        } else if (URLUtil.isHttpsUrl(name)) {
            name.substring(8)
        } else {
            name
        }
    }
}
