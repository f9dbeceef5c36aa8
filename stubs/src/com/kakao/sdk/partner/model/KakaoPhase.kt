/*
 * Stand-in for com.kakao.sdk.partner.model.KakaoPhase and ServerHosts.withPhase (Kakao login SDK v2,
 * not served here).
 */
package com.kakao.sdk.partner.model

import com.kakao.sdk.common.model.ServerHosts

enum class KakaoPhase {
    PRODUCTION,
}

fun ServerHosts.Companion.withPhase(phase: KakaoPhase): ServerHosts = ServerHosts()
