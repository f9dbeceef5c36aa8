/*
 * Stand-in for com.kakao.sdk.common.model.AuthError (Kakao login SDK v2, not served here): an error answer
 * of the authorization server.
 */
package com.kakao.sdk.common.model

class AuthError(
    val statusCode: Int,
    val reason: AuthErrorCause,
    message: String? = null,
) : RuntimeException(message)
