/*
 * Handles login result events: on LOGIN_SUCCESS it hides the fragment's login group and sends vm a
 * LoadData intent for contentId, while any other result does nothing.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.view.View

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class LoginResultHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: TicketPurchaseFragment
) {
    /**
     * A null dispatcher runs the handling in the caller's context; otherwise it runs inside
     * withContext on that dispatcher.
     */
    suspend fun handle(value: Any?) =
        dispatcher?.let {
            withContext(it) {
                onLoginResult(value)
            }
        } ?: onLoginResult(value)

    private fun onLoginResult(value: Any?) {
        // The cast throws for anything but a LoginResultEvent, so input must come through
        // LoginResultFlow or an equivalent filter.
        when ((value as KWEvent.LoginResultEvent).loginResult) {
            LoginResultEventType.LOGIN_SUCCESS -> {
                // If binding or loginGroup is null, hiding is skipped, but the reload intent below
                // is still sent.
                fragment.binding?.loginGroup?.visibility = View.GONE
                fragment.vm.sendIntent(
                    TicketPurchaseIntent.LoadData(
                        true,
                        fragment.contentId
                    )
                )
            }
            else -> {
            }
        }
    }

}
