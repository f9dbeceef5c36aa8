package com.obnevik.kakaowebtoon.framework.constants

// bus : 로그인 결과
enum class LoginResultEventType {
    // 로그인 성공
    LOGIN_SUCCESS,
    // 로그인 취소
    LOGIN_CANCEL,
    // 로그인 실패
    LOGIN_FAILURE,
    // 로그아웃 성공
    LOGOUT_SUCCESS,
    // 로그아웃 실패
    LOGOUT_FAILURE,
}
