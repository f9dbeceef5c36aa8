/*
 * Turns event-screen actions into cold flows of EventViewState. The actions are loading, liking,
 * push opt-ins, reservations, attendance, quizzes, availability checks and going home. Most
 * actions derive a repository key from the event id, call EventRepository and emit one state
 * tagged with a UiState. onStart first runs a loading or clear helper, and catch hands any
 * exception to a matching failure helper. The like and content-reservation paths also clear
 * favorite and schedule caches and post MyFavoriteRefresh on EventBus, so other listeners can
 * reload. Nothing runs until a collector collects the returned flow.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.event.EventRepository
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class EventUseCase(
    internal val commonPref: CommonPref,
    internal val repo: EventRepository,
    private val myFavoriteRepo: MyFavoriteRepository,
    internal val notificationPrefRepo: NotificationPreferenceRepository,
    private val mainScheduleNewRepo: MainScheduleNewRepository
) : BaseUseCase<EventViewData>() {

    /**
     * forceLoad is only forwarded to getEventList. The key built from eventId.toString() scopes
     * repository data to one event, and every other action reuses it.
     */
    suspend fun loadData(forceLoad: Boolean, eventId: Long): Flow<EventViewState> {
        Logger.i("EventUseCase: loadData forceLoad : $forceLoad", tag = "WEBTOON-MVI")
        return flow {
            val key = repo.getRepoKey(eventId.toString())
            var data = repo.getEventList(key, forceLoad, eventId)
            // Only the first EventTopModule is checked. If the list has none, cont is null and the
            // event list is emitted unchanged.
            val cont = data.filterIsInstance<EventViewData.EventTopModule>().firstOrNull()

            // Events with a comment module show the comment list instead of the event list
            if (cont?.hasCommentModule == true) {
                // This replaces the loaded list entirely, so the emitted state carries only
                // getComment's result, fetched with the same key.
                data = repo.getComment(key, eventId)
            }

            emit(
                EventViewState(
                    uiState = EventViewState.UiState.UI_DATA_CHANGED,
                    data = data
                )
            )
        }.catch { emitLoadDataFailure(it) }.onStart { emitLoadDataLoading() }
    }

    /**
     * contentId defaults to 0L. The steps run in order: favorite update, then clearing all
     * schedule cache, then the event list update. If one throws, the later steps are skipped and
     * catch receives isSelected together with the error.
     */
    suspend fun updateLikeStatus(contentId: Long = 0L, isSelected: Boolean, eventId: Long) =
        flow {
            val key = repo.getRepoKey(eventId.toString())
            myFavoriteRepo.updateLikeStatus(contentId, isSelected)
            mainScheduleNewRepo.clearAllCacheData()
            val list = repo.updateLikeStatus(key, contentId, isSelected, eventId)

            // This is posted only after all three updates succeed, because an exception above
            // skips it.
            EventBus.post(KWEvent.MyFavoriteRefresh())
            emit(
                EventViewState(
                    uiState = EventViewState.UiState.UI_DATA_CHANGED_LIKE_STATUS,
                    likeStatus = isSelected,
                    data = list
                )
            )
        }.catch { emitUpdateLikeStatusFailure(isSelected, it) }.onStart { emitUpdateLikeStatusLoading() }

    /**
     * emitNightPushOn receives this collector and emits its own states. onStart clears the
     * previous state instead of emitting a loading state.
     */
    suspend fun nightPushOn(
        eventId: Long,
        notificationId: Long,
    ) = flow {
        emitNightPushOn(this, eventId, notificationId)
    }
        .catch { emitNightPushFailure(it) }
        .onStart { emitClearPrevState() }

    /**
     * This has the same shape as nightPushOn but uses the push-on clear and failure helpers.
     */
    suspend fun pushOn(
        eventId: Long,
        notificationId: Long,
    ) = flow {
        emitPushOn(this, eventId, notificationId)
    }
        .catch { emitPushOnFailure(it) }
        .onStart { emitPushOnClear() }

    /**
     * questCampaignId never reaches the repository; it is only copied into the emitted state.
     */
    suspend fun contentReservation(missionData: EventMissionData, eventId: Long, reservationId: Long,questCampaignId : Long) = flow {
        val key = repo.getRepoKey(eventId.toString())
        val list = repo.contentReservation(key, missionData, eventId, reservationId)
        // These clear only the caches under each repository's default key, whereas
        // updateLikeStatus calls clearAllCacheData on the schedule repository.
        myFavoriteRepo.clearCacheData(myFavoriteRepo.getRepoKey())
        mainScheduleNewRepo.clearCacheData(mainScheduleNewRepo.getRepoKey())
        EventBus.post(KWEvent.MyFavoriteRefresh())
        emit(
            EventViewState(
                uiState = EventViewState.UiState.UI_DATA_CHANGED_CONTENT_RESERVATION,
                data = list,
                questCampaignId = questCampaignId
            )
        )
    }.catch { emitContentReservationFailure(it) }.onStart { emitContentReservationLoading() }

    /**
     * Unlike contentReservation, this clears no caches and posts no EventBus event.
     */
    suspend fun attendanceReservation(missionData: EventMissionData, eventId: Long, reservationId: Long,questCampaignId : Long) = flow {
        val key = repo.getRepoKey(eventId.toString())
        val list = repo.attendanceReservation(key, missionData, eventId, reservationId)
        emit(
            EventViewState(
                uiState = EventViewState.UiState.UI_DATA_CHANGED_ATTENDANCE_RESERVATION,
                data = list,
                questCampaignId = questCampaignId
            )
        )
    }.catch { emitAttendanceReservationFailure(it) }.onStart { emitAttendanceReservationLoading() } //출석 알림

    /**
     * The state carries only the updated list, with no campaign id or reward name.
     */
    suspend fun attendance(missionData: EventMissionData, eventId: Long, attendanceId: Long) = flow {
        val key = repo.getRepoKey(eventId.toString())
        val list = repo.attendance(key, missionData, eventId, attendanceId)
        emit(
            EventViewState(
                uiState = EventViewState.UiState.UI_DATA_CHANGED_ATTENDANCE,
                data = list
            )
        )
    }.catch { emitAttendanceFailure(it) }.onStart { emitAttendanceLoading() } // 출석 이벤트

    /**
     * rewardName is optional and passes straight into the state. The repository call uses only the
     * key, missionData, eventId and quizId.
     */
    suspend fun quiz(missionData: EventMissionData, eventId: Long, quizId: Long, rewardName : String?) = flow {
        val key = repo.getRepoKey(eventId.toString())
        val list = repo.quiz(key, missionData, eventId, quizId)
        emit(
            EventViewState(
                uiState = EventViewState.UiState.UI_DATA_CHANGED_QUIZ,
                data = list,
                rewardName = rewardName
            )
        )
    }.catch { emitQuizFailure(it) }.onStart { emitQuizLoading() } // 퀴즈 이벤트

    /**
     * No repository key is built here. Only questCampaignId goes to the repository, and the
     * mission fields are echoed back so the collector gets them together with the availability
     * result.
     */
    suspend fun checkAvailableEvent(missionData: EventMissionData, questCampaignId: Long, id: Long, missionName : String, rewardName : String? = null) = flow {
        val isAvailable = repo.checkAvailableEvent(questCampaignId)
        emit(
            EventViewState(
                uiState = EventViewState.UiState.UI_DATA_CHECK_AVAILABLE,
                questCampaignId = questCampaignId,
                available = isAvailable,
                missionData = missionData,
                id = id,
                missionName = missionName,
                rewardName = rewardName
            )
        )
    }.catch { emitCheckAvailableEventFailure(it) }.onStart { emitCheckAvailableEventLoading() }

    /**
     * This is not suspend and has no catch, so any exception from emitGoHome reaches the
     * collector. The arguments are passed in a different order than the parameters are declared.
     */
    fun checkGoHome(
        contentId: Long,
        questCampaignId: Long,
        adult: Boolean,
        backgroundColor: Int
    ) = flow {
        emitGoHome(
            adult,
            questCampaignId,
            contentId,
            backgroundColor
        )
    }.onStart { emitClearPrevState() }

}
