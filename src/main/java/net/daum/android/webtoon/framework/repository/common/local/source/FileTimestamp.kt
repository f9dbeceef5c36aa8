/*
 * Wrapper read back from the cache file, holding the write time in milliseconds and the
 * still-undecoded list.
 */
package net.daum.android.webtoon.framework.repository.common.local.source

import com.google.gson.JsonElement

data class FileTimestamp(
    val timestamp: Long,
    val datas: JsonElement
)
