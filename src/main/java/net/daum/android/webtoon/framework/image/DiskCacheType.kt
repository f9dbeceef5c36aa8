/*
 * Selects which image data Glide keeps on disk: everything, only the original, or nothing.
 */
package net.daum.android.webtoon.framework.image

enum class DiskCacheType {
    ALL,
    DATA, // Only Original
    NONE
}
