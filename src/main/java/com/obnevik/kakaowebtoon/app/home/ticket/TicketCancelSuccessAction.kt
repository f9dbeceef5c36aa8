/*
 * On a TicketCancelSuccessEvent for the fragment's own content, reloads the ticket list at once,
 * then re-checks the selected temporary gift ticket once the fragment's lifecycle is resumed.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.whenResumed

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketIntent

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class TicketCancelSuccessAction(
    private val event: Any,
    private val fragment: HomeTicketFragment
) {
    /**
     * The event must be a TicketCancelSuccessEvent or the cast throws; other content ids are
     * ignored.
     */
    fun handle() {
        (event as KWEvent.TicketCancelSuccessEvent).apply {
            if(contentId == fragment.contentId){
                // 리스트 다시 체크 해야 함.
                fragment.vm.sendIntent(HomeTicketIntent.LoadData(fragment.contentId))

                // 선물하기 확인 상태 refresh
                val lifecycle: Lifecycle? = fragment.lifecycle
                if (lifecycle != null) {
                    // Launched in the lifecycle's scope, so it is cancelled with that lifecycle;
                    // uncaught exceptions are only logged by WithResumedCoroutineExceptionHandler.
                    lifecycle.coroutineScope.launch(WithResumedCoroutineExceptionHandler(CoroutineExceptionHandler.Key)) {
                        // Suspends until RESUMED, so selectedTempGiftTicket is read then, not when
                        // the event arrived.
                        lifecycle.whenResumed {
                            fragment.vm.sendIntent(HomeTicketIntent.CheckTempGiftTicket(fragment.vm.selectedTempGiftTicket))
                        }
                    }
                }
            }

        }
    }
}
