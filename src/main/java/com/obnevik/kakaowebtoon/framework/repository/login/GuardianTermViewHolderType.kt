/*
 * Holds a single constant, TERM, as the only view holder kind declared here.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

enum class GuardianTermViewHolderType {
    TERM
}
