/*
 * Reacts to login results on the home ticket screen: only a successful login or logout changes
 * anything, while cancels and failures are ignored.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketIntent

internal fun HomeTicketFragment.handleLoginResult(event: KWEvent.LoginResultEvent) {
    when (event.loginResult) {
        LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
            // With no adapter this null-list submit is skipped, yet the reload below still runs.
            ticketAdapter?.submitListControl(null, true)
            vm.sendIntent(HomeTicketIntent.LoadData(contentId))
        }
        LoginResultEventType.LOGIN_CANCEL,
        LoginResultEventType.LOGIN_FAILURE,
        LoginResultEventType.LOGOUT_FAILURE -> Unit
    }
}
