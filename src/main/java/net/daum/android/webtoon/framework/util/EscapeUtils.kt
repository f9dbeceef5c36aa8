/*
 * Converts HTML-escaped text to plain text using the platform's legacy HTML parsing mode, and
 * gives "" for null or empty input.
 */
package net.daum.android.webtoon.framework.util

import androidx.core.text.HtmlCompat

/**
 * 텍스트 언이스케이핑을 담당하는 클래스
 */
object EscapeUtils {
    fun unEscape(content: String?): String {
        if (content.isNullOrEmpty()) {
            return ""
        }
        val result = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        return result
    }

}
