/*
 * One key–value string pair; TreviAd carries a list of these.
 */
package net.daum.android.webtoon.advertisement.domain

data class IntegrationInfos (
    val key: String? = null,
    val value: String? = null,
)
