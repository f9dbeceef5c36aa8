/*
 * Applies a login result event to GidamooNewsFragment. On login success it hides the empty and
 * login containers and requests a LoadData(true) reload. On logout success it only requests the
 * reload, and it ignores other results. When a dispatcher is given, handle first switches to it;
 * with null it runs in the caller's context.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.view.View
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class LoginResultEventHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: GidamooNewsFragment // 상태를 설정할 수 있도록 Fragment 인스턴스를 주입 받음
) {

    suspend fun handle(itEvent: Any?) {
        if (dispatcher == null) {
            handleLoginResult(itEvent)
        } else {
            withContext(dispatcher) {
                handleLoginResult(itEvent)
            }
        }
    }

    private fun handleLoginResult(itEvent: Any?) {
        // Precondition: itEvent must be a KWEvent.LoginResultEvent, or this cast throws
        // ClassCastException.
        val event = itEvent as KWEvent.LoginResultEvent
        when (event.loginResult) {
            LoginResultEventType.LOGIN_SUCCESS -> {
                // If binding is null, this whole block is skipped, including the reload intent.
                fragment.binding?.apply {
                    emptyContainer.visibility = View.GONE
                    loginContainer.visibility = View.GONE
                    fragment.vm.sendIntent(GidamooNewsIntent.LoadData(true))
                }
            }
            LoginResultEventType.LOGOUT_SUCCESS -> {
                fragment.vm.sendIntent(GidamooNewsIntent.LoadData(true)) // 로그아웃 성공 시 데이터 다시 불러오기
            }
            else -> {}
        }
    }
}
