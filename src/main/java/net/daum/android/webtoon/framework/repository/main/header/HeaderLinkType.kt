/*
 * Kinds of target a header item links to, chosen from API type strings.
 */
package net.daum.android.webtoon.framework.repository.main.header

enum class HeaderLinkType {
    webtoon,
    collection,
    ad,
    link,
}
