/*
 * Serves an event screen's list of view modules and keeps the list stored under each repo key in
 * step with user actions. getEventList loads that list through the inherited getItemList. Every
 * other list method first calls it with forceLoad false, rewrites the matching modules through
 * upsertModelList, and returns the resulting itemList. The mission methods send the mission to the
 * remote source before touching the list, so a send that throws leaves the list unchanged.
 * getComment puts the loaded comments in place of a placeholder module and stores the merged list
 * with replaceModelList.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Every remote request goes through remoteDataSource; cacheDataSource is passed only to the
 * ModelRepository base, which supplies the list helpers used below.
 */
class EventRepository(
    private val remoteDataSource: EventRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<EventViewData, Meta>(
    cacheDataSource = cacheDataSource,
) {
    override fun repoKeyPrefix() = "event"

    /**
     * forceLoad goes straight to getItemList, and the lambda is the only place the event list is
     * requested from remote, with eventId as its sole argument.
     */
    suspend fun getEventList(repoKey: String, forceLoad: Boolean, eventId: Long) =
        getItemList(repoKey, forceLoad) {
            remoteDataSource.getEventList(eventId = eventId)
        }

    /**
     * Returns the event list with the comment placeholder expanded into real comment modules, and
     * stores that merged list under repoKey.
     */
    suspend fun getComment(repoKey: String, eventId: Long) =
        coroutineScope {
            try {
                // Both requests start at once in this scope; the event list is awaited first, but
                // the comment call is already running by then, so neither waits for the other to
                // begin.
                val eventDataDeferred = async { getEventList(repoKey, false, eventId) }

                val commentDataDeferred = async {
                    // Only EventCommentModule entries are kept; the list is mutable so that its
                    // last entry can be swapped for a copy below.
                    remoteDataSource.getEventComment(eventId = eventId)
                        .filterIsInstance(EventViewData.EventCommentModule::class.java)
                        .toMutableList()
                }

                val firstDataList = eventDataDeferred.await()
                val secondDataList = commentDataDeferred.await()


                val mergedList = ArrayList<EventViewData>()
                // The comment placeholder is replaced by the loaded comments; the last one takes over its last-module flag
                firstDataList.forEach {
                    // Any module with this key is swapped for the whole comment list; for example
                    // events [A, placeholder(isLastModule true)] and comments [c1, c2] give [A,
                    // c1, c2(isLastModule true)].
                    if (it.dataSourceKey == "event.comment.-1") {
                        if (it is EventViewData.EventCommentModule && secondDataList.isNotEmpty()) {
                            // With no comments, the placeholder is dropped and the events remain.
                            val lastComment = secondDataList.last()
                            val updatedLastComment = lastComment.copy(
                                isLastModule = it.isLastModule,
                            )
                            secondDataList[secondDataList.size - 1] = updatedLastComment
                        }
                        mergedList.addAll(secondDataList)
                    } else {
                        mergedList.add(it)
                    }
                }
                // The merged list replaces what is stored under repoKey and its itemList is
                // returned; an exception from either request or from the merge yields an empty
                // list instead.
                mergedList.toList().replaceModelList(repoKey).itemList
            } catch (e: Exception) {
                emptyList()
            }
        }



    /**
     * Sets isLike to isSelected on the EventContentModule whose id equals contentId, and every
     * other module passes through unchanged. With the default contentId 0, only a module with id 0
     * would match.
     */
    suspend fun updateLikeStatus(
        repoKey: String,
        contentId: Long = 0,
        isSelected: Boolean,
        eventId: Long = 0,
    ) =
        getEventList(repoKey, false, eventId).run {
            this.upsertModelList(repoKey) { modelList, _ ->
                modelList.map {
                    when (it) {
                        is EventViewData.EventContentModule -> {
                            if (it.id == contentId) it.copy(isLike = isSelected) else it
                        }

                        else -> it
                    }
                }
            }.itemList
        }

    /**
     * Recomputes both push flags of the matching notification module from the current preferences,
     * not from a value passed in.
     */
    suspend fun nightPushOn(repoKey: String, eventId: Long, notificationId: Long) =
        getEventList(repoKey, false, eventId).run {
            this.upsertModelList(repoKey) { modelList, _ ->
                modelList.map {
                    when (it) {
                        is EventViewData.EventNotificationModule -> {
                            if (it.id == notificationId) {
                                // Both flags are read back from the current notification settings
                                val pref = CommonPref.get()
                                // pushOn needs all four base settings, and outside Korea
                                // likeComment and likeReply must also be on, since && binds
                                // tighter than ||. For example, a non-Korea user with likeReply
                                // off gets pushOn false even with the rest on.
                                it.copy(
                                    pushOn = pref.deviceNotification && pref.episodeUpdateNotification
                                        && pref.ticketNotification && pref.marketingNotification
                                        && (KWRegion.isKorea() || pref.likeComment && pref.likeReply),
                                    nightPushOn = pref.deviceNotification && pref.marketingNotification
                                        && pref.nightTimeNotification
                                )
                            } else it
                        }

                        else -> it
                    }
                }
            }.itemList
        }

    /**
     * Applies the same rewrite as nightPushOn: the notification module with notificationId gets
     * both flags recomputed from preferences, whichever setting the user changed.
     */
    suspend fun pushOn(repoKey: String, eventId: Long, notificationId: Long) =
        getEventList(repoKey, false, eventId).run {
            this.upsertModelList(repoKey) { modelList, _ ->
                modelList.map {
                    when (it) {
                        is EventViewData.EventNotificationModule -> {
                            if (it.id == notificationId) {
                                // Both flags are read back from the current notification settings
                                val pref = CommonPref.get()
                                it.copy(
                                    pushOn = pref.deviceNotification && pref.episodeUpdateNotification
                                        && pref.ticketNotification && pref.marketingNotification
                                        && (KWRegion.isKorea() || pref.likeComment && pref.likeReply),
                                    nightPushOn = pref.deviceNotification && pref.marketingNotification
                                        && pref.nightTimeNotification
                                )
                            } else it
                        }

                        else -> it
                    }
                }
            }.itemList
        }

    /**
     * The send's result is ignored; run only orders the steps so the list is updated after the
     * send returns, and an exception from the send skips the update.
     */
    suspend fun attendanceReservation(
        repoKey: String,
        missionData: EventMissionData,
        eventId: Long,
        reservationId: Long,
    ) =
        remoteDataSource.sendEventCollectMission(missionData).run {
            getEventList(repoKey, false, eventId).run {
                this.upsertModelList(repoKey) { modelList, _ ->
                    modelList.map {
                        when (it) {
                            is EventViewData.EventMission -> {
                                if (it.id == reservationId) it.copy(missionCompleted = true) else it
                            }

                            else -> it
                        }
                    }
                }.itemList
            }
        }

    /**
     * Marks the EventMission with id reservationId as completed once the mission is sent; other
     * missions and modules are left as they are.
     */
    suspend fun contentReservation(
        repoKey: String,
        missionData: EventMissionData,
        eventId: Long,
        reservationId: Long,
    ) =
        remoteDataSource.sendEventCollectMission(missionData).run {
            getEventList(repoKey, false, eventId).run {
                this.upsertModelList(repoKey) { modelList, _ ->
                    modelList.map {
                        when (it) {
                            is EventViewData.EventMission -> {
                                if (it.id == reservationId) it.copy(missionCompleted = true) else it
                            }

                            else -> it
                        }
                    }
                }.itemList
            }
        }

    /**
     * Besides marking the mission with attendanceId as completed, this raises the counters of
     * every EventRewardModule in the list.
     */
    suspend fun attendance(
        repoKey: String,
        missionData: EventMissionData,
        eventId: Long,
        attendanceId: Long,
    ) =
        remoteDataSource.sendEventCollectMission(missionData).run {
            getEventList(repoKey, false, eventId).run {
                this.upsertModelList(repoKey) { modelList, _ ->
                    modelList.map {
                        when (it) {
                            is EventViewData.EventMission -> {
                                if (it.id == attendanceId) it.copy(missionCompleted = true) else it
                            }
                            
                            is EventViewData.EventRewardModule -> {
                                // Every reward module counts one more attendance, whichever
                                // mission matched attendanceId, in the attendance count and in
                                // its own progress ("done / goal"), as the server counts it. For
                                // example, attendanceDone 3 becomes 4, and done 2 of goal 3
                                // becomes 3, which completes it.
                                val done = it.done + 1
                                val attendanceDone = it.attendanceDone + 1
                                // The 1.. ranges keep completion off while a goal is 0 or less,
                                // and || keeps a module completed once it was. For example,
                                // attendanceGoal 0 never completes however high attendanceDone
                                // goes.
                                it.copy(
                                    attendanceDone = attendanceDone,
                                    attendanceCompleted = it.attendanceCompleted || it.attendanceGoal in 1..attendanceDone,
                                    done = done, isCompleted = it.isCompleted || it.goal in 1..done
                                )
                            }

                            else -> it
                        }
                    }
                }.itemList
            }
        }

    /**
     * Marks the quiz mission with id quizId as completed after the send; unlike attendance, reward
     * modules keep their counts.
     */
    suspend fun quiz(
        repoKey: String,
        missionData: EventMissionData,
        eventId: Long,
        quizId: Long,
    ) =
        remoteDataSource.sendEventCollectMission(missionData).run {
            getEventList(repoKey, false, eventId).run {
                this.upsertModelList(repoKey) { modelList, _ ->
                    modelList.map {
                        when (it) {
                            is EventViewData.EventMission -> {
                                if (it.id == quizId) it.copy(missionCompleted = true) else it
                            }

                            else -> it
                        }
                    }
                }.itemList
            }
        }

    /**
     * Passes straight through to the remote source and touches no stored list.
     */
    suspend fun checkAvailableEvent(questCampaignId: Long) =
        remoteDataSource.checkAvailableEvent(questCampaignId)
}
