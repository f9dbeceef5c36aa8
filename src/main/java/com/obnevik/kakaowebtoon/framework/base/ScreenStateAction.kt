/*
 * Action contract declaring whether it uses the screen-wide loading state.
 */
package com.obnevik.kakaowebtoon.framework.base

interface ScreenStateAction {
    val useLoadingState: Boolean    //: 전체적용되는 로딩
}
