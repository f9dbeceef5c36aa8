/*
 * Holds one gift entry as flat fields, each with a default (zero, null or false), so any field may
 * be omitted when building it.
 */
package net.daum.android.webtoon.core.remote.data

/**
 * Dates, colour and status stay raw strings; nothing here parses or checks them.
 */
data class GiftApiData(
    val id: Long = 0,
    val type: String? = null,
    val relatedId: Long = 0,
    val title: String? = null,
    val title2: String? = null,
    val image: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val link: String? = null,
    val tag: String? = null,
    val backgroundColor: String? = null,
    val status: String? = null,
    val isViewed: Boolean = false,
)
