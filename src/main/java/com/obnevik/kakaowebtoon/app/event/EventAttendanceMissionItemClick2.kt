/*
 * Turns a tap on an attendance mission into an attendance request. Unless
 * UiUtils.checkDoubleClick() returns true, it builds EventMissionData from the mission's round and
 * event id. It then hands that data and the item id to the adapter's
 * eventClickHolder.attendanceClick.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventAttendanceMissionItemClick2(private val item: EventViewData, private val eventAdapter: EventAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            // The item must be an EventViewData.EventMission. Any other subtype throws
            // ClassCastException at click time, not when the listener is built.
            val missionData = EventMissionData().makeAttendanceClick(
                (item as EventViewData.EventMission).missionRound, (item as EventViewData.EventMission).eventId)
            eventAdapter.eventClickHolder.attendanceClick(
                missionData,
                (item as EventViewData.EventMission).id
            )
        }
    }
}
