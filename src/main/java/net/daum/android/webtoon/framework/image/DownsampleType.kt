/*
 * Selects how GlideManager scales an image down when it exceeds the requested size.
 */
package net.daum.android.webtoon.framework.image

enum class DownsampleType {
    CENTER_INSIDE,
    AT_MOST
}
