/*
 * Screen state contract: a loading flag plus ErrorInfo error details.
 */
package com.obnevik.kakaowebtoon.framework.base

interface ScreenState {
    val loadingState: LoadingState

    val errorInfo: ErrorInfo
}
