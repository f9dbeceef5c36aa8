/*
 * Stand-in for com.kakao.sdk.common.model.ServerHosts (Kakao login SDK v2, not served here): which servers
 * the SDK would talk to. The stand-in talks to none.
 */
package com.kakao.sdk.common.model

open class ServerHosts {
    companion object
}
