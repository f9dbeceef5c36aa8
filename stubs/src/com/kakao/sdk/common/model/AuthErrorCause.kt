/*
 * Stand-in for com.kakao.sdk.common.model.AuthErrorCause (Kakao login SDK v2, not served here).
 */
package com.kakao.sdk.common.model

enum class AuthErrorCause {
    /** The user refused the consent. */
    AccessDenied,
}
