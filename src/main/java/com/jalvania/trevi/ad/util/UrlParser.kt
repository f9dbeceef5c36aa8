/*
 * Splits a URL string into a base of scheme, "://", authority and path, plus a map of its query
 * parameters. It reports failure through the isValid flag instead of throwing. Blank input, a
 * missing scheme or authority, or any exception during parsing gives an invalid result with an
 * empty base and no parameters. Exceptions are also logged.
 */
package com.jalvania.trevi.ad.util

import android.net.Uri

object UrlParser {

    private const val TAG = "UrlParser"

    data class ParsedUrl(
        val isValid: Boolean = false,
        val baseUrl: String = "",
        val queryParams: Map<String, String> = emptyMap()
    )

    fun parseUrl(url: String?): ParsedUrl {
        if (url.isNullOrBlank()) {
            return ParsedUrl(isValid = false)
        }

        return try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            val host = uri.authority
            val path = uri.path

            // This return leaves parseUrl directly, skipping the rest of the try block.
            if (scheme.isNullOrBlank() || host.isNullOrBlank()) {
                return ParsedUrl(isValid = false)
            }

            val baseUrl = buildString {
                append(scheme)
                append("://")
                append(host)
                if (!path.isNullOrBlank()) {
                    append(path)
                }
            }

            val queryParams = mutableMapOf<String, String>()
            // getQueryParameter yields the first decoded value of a repeated key, so "x=1&x=2"
            // maps x to "1".
            uri.queryParameterNames?.forEach { key ->
                uri.getQueryParameter(key)?.let { value ->
                    queryParams[key] = value
                }
            }

            ParsedUrl(
                isValid = true,
                baseUrl = baseUrl,
                queryParams = queryParams
            )
        } catch (e: Exception) {
            TreviLog.e(TAG, "parseUrl() URL parsing failed: ${e.message}")
            ParsedUrl(isValid = false)
        }
    }
}
