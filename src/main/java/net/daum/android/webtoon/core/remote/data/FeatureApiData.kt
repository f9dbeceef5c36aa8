/*
 * Groups FeatureItem entries of type T under a category; items may be null.
 */
package net.daum.android.webtoon.core.remote.data

data class FeatureApiData<out T>(
    val category: String? = null,
    val name: String? = null,
    val description: String? = null,
    val items: List<FeatureItem<T>>? = null
)
