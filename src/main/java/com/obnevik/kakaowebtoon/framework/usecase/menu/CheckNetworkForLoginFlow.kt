/*
 * Emits exactly one MenuViewState into the calling flow, picking its UI state by checking the
 * network first and login second, and always passing the given actionType through so the receiver
 * knows which menu action to continue.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MenuLoginActionType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import com.obnevik.kakaowebtoon.util.network.NetworkManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Menu 화면 로그인을 위한 네트워크 체크 플로우
 */
suspend fun FlowCollector<MenuViewState>.checkNetworkForLogin(actionType: MenuLoginActionType) {
    when {
        // A non-null result from checkConnect takes this branch, and since when stops at the first
        // match, an offline user who is logged in still gets the not-connected state.
        NetworkManager.checkConnect(KoinHelper.resContext) != null -> {
            // 네트워크 연결 안되어 있을 경우
            emit(
                MenuViewState(
                    uiState = MenuViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN,
                    actionType = actionType
                )
            )
        }
        LoginManager.isLogin().not() -> {
            emit(
                MenuViewState(
                    uiState = MenuViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN,
                    actionType = actionType
                )
            )
        }
        else -> {
            // Reached only when connected and already logged in, so the action can be handled
            // directly.
            emit(
                MenuViewState(
                    uiState = MenuViewState.UiState.UI_HANDLE_ACTION,
                    actionType = actionType
                )
            )
        }
    }
}
