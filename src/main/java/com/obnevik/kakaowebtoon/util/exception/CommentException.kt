/*
 * Carries a ban period and a permanent-ban flag; errorCode is assigned in init because only the
 * message reaches WebtoonException's constructor.
 */
package com.obnevik.kakaowebtoon.util.exception

open class CommentException(
    errorCode: Int,
    var bannedFrom: String?,
    var bannedTo: String?,
    isPermanentBan: Boolean = false,
    detailMessage: String? = null
) : WebtoonException(detailMessage) {

    companion object {
        const val ERROR_CODE_FORBIDDEN = 403
    }

    var isPermanentBan: Boolean? = isPermanentBan

    init {
        this.errorCode = errorCode
    }
}
