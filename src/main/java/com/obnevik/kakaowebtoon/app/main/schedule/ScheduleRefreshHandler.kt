/*
 * Reacts to a schedule refresh event by first updating the fragment's sub-tab menu and then
 * reloading data with the event's forceLoad and gridTypeChanged flags.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ScheduleRefreshHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MainScheduleFragment) {
    suspend fun handle(value: Any?) {
        // With a null dispatcher the work runs in the caller's context, and the cast throws
        // ClassCastException for any other event type.
        if (this.dispatcher == null) {
            value as KWEvent.ScheduleDataRefresh
            fragment.updateSubTabMenu()
            fragment.loadData(value.forceLoad, value.gridTypeChanged)
        } else {
            withContext(this.dispatcher) {
                value as KWEvent.ScheduleDataRefresh
                fragment.updateSubTabMenu()
                fragment.loadData(value.forceLoad, value.gridTypeChanged)
            }
        }
    }
}
