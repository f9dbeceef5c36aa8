/*
 * Turns a tap on an attendance reservation mission into a reservation request. Unless
 * UiUtils.checkDoubleClick() returns true, it builds EventMissionData from the event id alone. It
 * passes that data with the item id to eventClickHolder.attendanceReservationClick.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventAttendanceReservationMissionItemClick2(private val item: EventViewData, private val eventAdapter: EventAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            // Only eventId feeds the data, unlike the attendance click, which also uses
            // missionRound. A non-EventMission item throws ClassCastException here.
            val missionData = EventMissionData().makeAttendanceReservation(
                (item as EventViewData.EventMission).eventId
            )
            eventAdapter.eventClickHolder.attendanceReservationClick(
                missionData,
                (item as EventViewData.EventMission).id
            )
        }
    }
}
