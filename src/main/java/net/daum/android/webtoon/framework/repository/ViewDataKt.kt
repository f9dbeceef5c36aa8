/*
 * Copies the header flag from another item onto the receiver and returns the receiver, so calls
 * can be chained.
 */
@file:JvmName("ViewDataKt")

package net.daum.android.webtoon.framework.repository

fun <T> T.withBase(base: ViewData) : T where T: ViewData {
    this.isHeaderData = base.isHeaderData
    return this
}
