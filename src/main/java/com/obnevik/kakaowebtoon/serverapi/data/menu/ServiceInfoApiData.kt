/*
 * Holds service information as an optional version string, null by default.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu

data class ServiceInfoApiData(
    val version: String? = null,
)
