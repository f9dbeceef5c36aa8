package com.obnevik.kakaowebtoon.framework.constants

/**
 * Kinds of the app's common error popups, carried by KWEvent.ErrorPopupEvent; BaseActivity shows
 * one popup per kind.
 */
enum class ErrorType {
    SERVER_ERROR,
    NOT_FOUND_API,
    NOT_FOUND_NETWORK,
    AIRPLANE_MODE,
    USER_NEED_LOGIN,
    OTHER_DEVICE_LOGIN,
    USER_LOG_OUT,
    TERM_NOT_ACCEPTED,
    BILLING_API_ERROR,
}
