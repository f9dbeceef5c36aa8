/*
 * Handles login result events for the news screen by hiding placeholder containers and asking the
 * view model to reload.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import android.view.View

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MyNewsLoginResultHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MyNewsFragment
) {
    // Reloads the news list after login or logout; runs on the dispatcher when one is given.
    suspend fun handle(event: Any?) {
        // The steps sit in a lambda so they can run inline or inside withContext. The event must
        // be a KWEvent.LoginResultEvent, or the cast throws when the lambda runs.
        val body: suspend () -> Unit = {
            val loginResult = (event as KWEvent.LoginResultEvent).loginResult
            when (loginResult) {
                LoginResultEventType.LOGIN_SUCCESS -> {
                    val binding = fragment.binding
                    // When the binding is null, nothing happens: the view changes and the reload
                    // are both skipped.
                    if (binding != null) {
                        binding.emptyContainer.visibility = View.GONE
                        binding.loginContainer.visibility = View.GONE
                        fragment.vm.sendIntent(MyNewsIntent.LoadData(true))
                    }
                }

                // Logout reloads without touching the containers, and other result types are
                // ignored.
                LoginResultEventType.LOGOUT_SUCCESS -> {
                    fragment.vm.sendIntent(MyNewsIntent.LoadData(true))
                }

                else -> {}
            }
        }
        if (dispatcher == null) {
            body()
        } else {
            withContext(dispatcher) {
                body()
            }
        }
    }
}
