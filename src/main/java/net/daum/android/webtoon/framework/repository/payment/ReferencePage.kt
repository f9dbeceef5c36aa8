/*
 * Pairs each of two referring pages with the string in its value property.
 */
package net.daum.android.webtoon.framework.repository.payment

enum class ReferencePage(
    val value: String
) {
    REFER_HOME("webtoon"),
    REFER_VIEWER("episode")
}
