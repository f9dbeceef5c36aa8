/*
 * Turns a tap on a content reservation mission into a reservation request. Unless
 * UiUtils.checkDoubleClick() returns true, it builds EventMissionData from the mission's content
 * id and event id. It passes that data with the item id to
 * eventClickHolder.contentReservationClick.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import com.obnevik.kakaowebtoon.util.UiUtils

class EventContentReservationMissionItemClick2(private val item: EventViewData, private val eventAdapter: EventAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UiUtils.checkDoubleClick()) {
            val missiobData = EventMissionData().makeContentReservation(
                (item as EventViewData.EventMission).missionContentId, (item as EventViewData.EventMission).eventId
            )
            eventAdapter.eventClickHolder.contentReservationClick(
                missiobData,
                (item as EventViewData.EventMission).id
            )
        }
    }
}
