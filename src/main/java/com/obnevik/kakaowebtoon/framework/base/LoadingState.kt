/*
 * Two-value loading flag, LOADING or IDLE, read through ScreenState's loadingState.
 */
package com.obnevik.kakaowebtoon.framework.base

enum class LoadingState {
    LOADING, IDLE
}
