/*
 * Version record with every field defaulted: forceUpdate to false, strings to null.
 */
package net.daum.android.webtoon.core.remote.data

data class VersionData(
    val type: String? = null,
    val version: String? = null,
    val forceUpdate: Boolean = false,
    val forceVersion: String? = null
)
