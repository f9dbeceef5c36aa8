/*
 * Tabs a header can belong to. Unknown covers any unmapped API name.
 */
package net.daum.android.webtoon.framework.repository.main.header

enum class TabName {
    top,
    series,
    gidamoo,
    complete,
    pick,
    Unknown
}
