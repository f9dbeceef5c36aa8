package com.obnevik.kakaowebtoon.framework.event

/**
 * Events posted on EventBus as plain values, so receivers compare them with ==.
 */
object Event {
    enum class CloseContent {
        DESTROY_WEB
    }

    enum class LoginStateChanged {
        LOGIN
    }
}
