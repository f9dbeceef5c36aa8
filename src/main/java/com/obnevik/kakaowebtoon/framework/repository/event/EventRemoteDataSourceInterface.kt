/*
 * Suspending remote calls for events on top of the generic remote view-data contract: an
 * availability check by quest campaign id, event lists and comments by event id, and a mission
 * submission that answers with an Int.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData

interface EventRemoteDataSourceInterface : RemoteViewDataSource<EventViewData> {
    suspend fun checkAvailableEvent(questCampaignId: Long): Boolean
    suspend fun getEventList(eventId: Long): List<EventViewData>
    suspend fun getEventComment(eventId: Long): List<EventViewData>
    suspend fun sendEventCollectMission(missionData: EventMissionData): Int
}
