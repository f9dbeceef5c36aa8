/*
 * Reacts to login result events by asking the settings view model to reload its data. It can
 * optionally run that work on a given dispatcher.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LoginResultEventHandler constructor(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: SettingsPreferenceFragment,
) {
    /**
     * Precondition: value must be a KWEvent.LoginResultEvent, such as LoginResultEventFlow emits;
     * null or any other type makes the cast throw. A null dispatcher runs the work in the caller's
     * context; otherwise withContext switches to the dispatcher and suspends until the work is
     * done.
     */
    suspend operator fun invoke(value: Any?) = when(dispatcher) {
            null -> {
                // Login success and logout success both send the same LoadSettingData(true)
                // intent, and every other result type is ignored. The dispatcher branch below
                // repeats this mapping, so a change must be made in both places.
                when((value as KWEvent.LoginResultEvent).loginResult) {
                    LoginResultEventType.LOGIN_SUCCESS -> fragment.vm.sendIntent(SettingsPreferenceIntent.LoadSettingData(true))
                    LoginResultEventType.LOGOUT_SUCCESS -> fragment.vm.sendIntent(SettingsPreferenceIntent.LoadSettingData(true))
                    else -> {}
                }
            }

            else -> {
                withContext(dispatcher) {
                    when((value as KWEvent.LoginResultEvent).loginResult) {
                        LoginResultEventType.LOGIN_SUCCESS -> fragment.vm.sendIntent(SettingsPreferenceIntent.LoadSettingData(true))
                        LoginResultEventType.LOGOUT_SUCCESS -> fragment.vm.sendIntent(SettingsPreferenceIntent.LoadSettingData(true))
                        else -> {}
                    }
                }
            }
        }
}
