package com.obnevik.kakaowebtoon.framework.base

/**
 * @param e null for no error
 * @param isToast true : 에러가 발생시 토스트메시지를 보여줘야하는지.
 * @param retryAction null if no retry needed
 */
data class ErrorInfo(
    val e: Throwable? = null,
    val isToast: Boolean = false,
    val retryAction: (()->Unit)? = null,
    val errorCode: Int = 0,
    val errorType: String? = null,
    val errorMessage: String? = null,
)
