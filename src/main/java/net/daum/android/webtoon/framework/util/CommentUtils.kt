package net.daum.android.webtoon.framework.util

import android.text.TextUtils
import org.apache.commons.lang.StringUtils

object CommentUtils {
    /**
     * Decodes a fixed set of entities in a single pass, so "&amp;lt;" becomes "&lt;", not "<".
     * Each run of newlines becomes one line separator. Null or empty input gives "".
     */
    fun getReplaceHestiaContent(content: String?): String {
        return if (content != null && !TextUtils.isEmpty(content)) {
            val search = arrayOf("&amp;", "&quot;", "&#x27;", "&lt;", "&gt;", "&#x2F;")
            val replace = arrayOf("&", "\"", "'", "<", ">", "/")
            StringUtils.replaceEach(content, search, replace)
                .replace("\n+".toRegex(), System.getProperty("line.separator") ?: "")
        } else {
            ""
        }

    }
}
