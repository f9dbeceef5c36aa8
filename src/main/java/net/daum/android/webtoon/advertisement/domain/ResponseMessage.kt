/*
 * Wraps a single nullable message string, null when constructed without arguments.
 */
package net.daum.android.webtoon.advertisement.domain

data class ResponseMessage (
    val message: String? = null,
)
