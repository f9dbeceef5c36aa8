/*
 * Wraps an optional payload of type T with an order and an id that defaults to -1.
 */
package net.daum.android.webtoon.core.remote.data

data class FeatureItem<out T>(
    val id: Long = -1,
    val order: Int = 0,
    val data: T? = null
)
