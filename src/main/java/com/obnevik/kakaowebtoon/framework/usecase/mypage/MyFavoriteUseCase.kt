/*
 * Turns operations on a cached favorites list into cold flows of MyFavoriteViewState that a
 * collector renders one state at a time. Each method reads the repository key when it is called,
 * builds a flow that asks MyFavoriteRepository or the notification preference repository for the
 * changed data, and wraps the result in a state whose uiState names what changed. Most flows run
 * an onStart step before any data, and those with a catch turn a failure into a failure or
 * fallback state instead of ending the collector with an exception. The list, its selection flags
 * and the sort type are kept by the repository, so select, getSelectCount and deleteSelectedItems
 * act on whatever earlier calls left there.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.ShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class MyFavoriteUseCase(
    internal val repo: MyFavoriteRepository,
    internal val mainScheduleNewRepo: MainScheduleNewRepository,
    private val notiPrefRepo: NotificationPreferenceRepository
) : BaseUseCase<MyFavoriteViewData>() {
    /**
     * Collectors receive CLEAR_LOADING (forceLoad) or LOADING, carrying showLoadingView, and then
     * either CHANGED or FAILURE.
     */
    suspend fun loadMyFavoriteList(
        forceLoad: Boolean,
        showLoadingView: Boolean,
        refreshFavorite: Boolean,
    ): Flow<MyFavoriteViewState> {
        // Because onStart is applied after catch, the loading step runs first and sits downstream
        // of the catch, so the catch only sees failures from loading the list, not from the
        // loading step itself.
        return flow {
            loadMyFavoriteListInto(this, refreshFavorite, forceLoad)
        }.catch {
            loadMyFavoriteListFailure(this, it)
        }.onStart {
            loadMyFavoriteListLoading(this, forceLoad, showLoadingView)
        }
    }

    suspend fun changeSortTypeMyFavoriteList(): Flow<MyFavoriteViewState> {
        // The key is read now, at call time, not when the returned flow is collected; the other
        // methods do the same.
        val key = repo.getRepoKey()
        return flow {
            val viewList = repo.changeSortTypeMyFavoriteList(key)
            // The button layer is visible only when the new list holds at least one
            // MyFavoriteContentViewData; a list made only of other view data types hides it.
            val buttonLayerData = MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_BUTTON_LAYER,
                isVisibleButtonLayer = viewList.filterIsInstance<MyFavoriteContentViewData>().isNotEmpty(),
                currentSortType = repo.sortType
            )
            // Only content items are counted, so a list with one non-content item and 3 content
            // items passes itemCount = 3.
            val companyInfoData = MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_SHOW_COMPANY_INFO,
                showCompanyInfoType = ShowCompanyInfo.getShowCompanyInfoType(
                    itemCount = viewList.filterIsInstance<MyFavoriteContentViewData>().size
                )
            )
            // repo.sortType is read after the repository changed it, so it is the new sort type;
            // UPDATE picks the update state and every other sort type picks the favorite state.
            val changedSortTypeData = MyFavoriteViewState(
                uiState = if(repo.sortType == MyFavoriteSortType.UPDATE)
                    MyFavoriteViewState.UiState.UI_DATA_CHANGED_SORT_UPDATE
                else
                    MyFavoriteViewState.UiState.UI_DATA_CHANGED_SORT_FAVORITE,
                data = viewList,
                currentSortType = repo.sortType
            )
            // The states are emitted in this fixed order, so the button layer and company info
            // reach the collector before the reordered list.
            emit(buttonLayerData)
            emit(companyInfoData)
            emit(changedSortTypeData)
        }.catch {
            emitChangeSortTypeLoadFailure(it)
        }.onStart {
            emitChangeSortTypeClearLoading()
        }
    }

    suspend fun loadMyFavoriteContentList(): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        // There is no catch here, so a repository failure ends the collector with the exception
        // rather than with a failure state.
        return flow {
            val dataList = repo.getMyFavoriteContentData(key)
            // selectedCount is recounted from the returned list; for example, 5 items with 2
            // selected gives 2.
            val data = MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_CHANGED,
                data = dataList,
                selectedCount = dataList.count { it.isSelected }
            )
            emit(data)
        }.onStart {
            emitLoadMyFavoriteContentListLoading()
        }
    }

    suspend fun selectAll(isSelectAll: Boolean): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        return flow {
            // selectedCount is counted from the list the repository returns rather than assumed
            // from isSelectAll.
            val list = repo.changeAllSelectState(key, isSelectAll)
            val viewData = MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_SELECTED,
                data = list,
                selectedCount = list.count { it.isSelected }
            )
            emit(viewData)
        }.onStart { emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_LOADING)) }
    }

    suspend fun select(contentId: Long): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        return flow {
            // selectedCount reflects the list as it stands after the repository's toggle, not the
            // state before it.
            val list = repo.toggleSelectState(key, contentId)
            val data = MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_SELECTED,
                data = list,
                selectedCount = list.count { it.isSelected }
            )
            emit(data)
        }.onStart {
            emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_LOADING))
        }
    }

    suspend fun getSelectCount(): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        return flow {
            // Only the count is sent; the delete popup state carries no list.
            val viewData = MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_SHOW_DELETE_POPUP,
                selectedCount = repo.getSelectCount(key)
            )
            emit(viewData)
        }.onStart { emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_LOADING)) }
    }

    suspend fun syncNotification(): Flow<MyFavoriteViewState> {
        return flow {
            // The sync state is emitted only after syncNotification returns; a thrown failure goes
            // to syncNotificationFailure instead.
            notiPrefRepo.syncNotification()
            val data = MyFavoriteViewState(MyFavoriteViewState.UiState.UI_SYNC_NOTIFICATION)
            emit(data)
        }.catch {
            syncNotificationFailure(this, it)
        }.onStart { emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_LOADING)) }
    }

    suspend fun toggleAlarmState(contentId: Long): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        // The preference is read once, when the method is called, so a change made before the flow
        // is collected is not seen.
        val enabled = CommonPref.get().episodeUpdateNotification // 회차 업데이트/이벤트 알림
        return flow {
            val data = repo.getMyFavoriteData(key, contentId)
            // An alarm that is already on skips both permission checks: the throw jumps to the
            // catch below, which toggles it off.
            if (data.alarmOn) throw WebtoonException()
            //발송 권한 체크(device setting)
            if (!DeviceInfoUtil.isDeviceNotificationOn(KoinHelper.getResContext())) {
                val viewData =
                    MyFavoriteViewState(
                        uiState = MyFavoriteViewState.UiState.UI_OPEN_DEVICE_ALARM_SETTING,
                        clickedContentId = data.contentId
                    )
                emit(viewData)
                return@flow
            }
            //APP 회차 업데이트/이벤트 알림 설정 체크
            if (!enabled) {
                val viewData =
                    MyFavoriteViewState(
                        uiState = MyFavoriteViewState.UiState.UI_POPUP_APP_ALARM_SETTING,
                        clickedContentId = data.contentId
                    )
                emit(viewData)
                return@flow
            }

            // Both checks passed, so the throw reaches the toggle in the catch. For example, alarm
            // off, device notifications on and the preference enabled give UI_DATA_ALARM_CHANGED,
            // and the completion step then sends the state.
            throw WebtoonException()
        }.catch {
            // Every throwable from upstream lands here, the two deliberate throws included, and
            // the cached alarm flag is toggled.
            val viewData =
                MyFavoriteViewState(
                    uiState = MyFavoriteViewState.UiState.UI_DATA_ALARM_CHANGED,
                    data = repo.toggleAlarmState(key, contentId)
                )
            emit(viewData)
        }.onStart {
            emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_LOADING))
        }.onCompletion {
            // onCompletion runs after every path above, including the early returns for the
            // settings prompts, so sendAlarmState is always called. A failure here is turned into
            // UI_DATA_ALARM_FAILURE by the final catch.
            val pair = repo.sendAlarmState(key, contentId)
            // sendAlarmState gives three values: a success flag, the list and the alarm flag. Only
            // on success is alarmOn passed on; a failure sends just the list.
            val viewData =
                if (pair.first) MyFavoriteViewState(
                    uiState = MyFavoriteViewState.UiState.UI_DATA_ALARM_STATE_APPLIED,
                    data = pair.second,
                    alarmOn = pair.third
                )
                else
                    MyFavoriteViewState(
                        uiState = MyFavoriteViewState.UiState.UI_DATA_ALARM_STATE_APPLY_FAILED,
                        data = pair.second
                    )
            emit(viewData)
        }.catch { toggleAlarmStateFailure(this, it) }
    }

    suspend fun deleteSelectedItems(): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        // After the selected items are deleted, only the MyFavoriteContentViewData entries of the
        // returned list are kept.
        return flow {
            val viewData = MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_DELETED,
                data = repo.deleteSelectedData(key).filterIsInstance<MyFavoriteContentViewData>()
            )
            emit(viewData)
        }.catch { emitDeleteSelectedItemsFailure(it) }
            .onStart { emitDeleteSelectedItemsLoading() }
    }

    /**
     * Shows the list in a sort type chosen elsewhere; the repository reloads only when it differs
     * from the current one. The button layer state carries the new sort type to the sub tab menu.
     */
    suspend fun resortMyFavoriteList(sortType: MyFavoriteSortType): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        return flow {
            // There is no onStart here, so collectors get no loading state before the two data
            // states.
            val viewList = repo.getMyFavoriteList(key, false, sortType)
            emit(MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_BUTTON_LAYER,
                isVisibleButtonLayer = viewList.filterIsInstance<MyFavoriteContentViewData>().isNotEmpty(),
                currentSortType = repo.sortType
            ))
            emit(MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_CHANGED,
                data = viewList,
                currentSortType = repo.sortType
            ))
        }.catch {
            // Any failure yields a single load failure state; if it happens before the first emit,
            // no button layer state is sent.
            emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_LOAD_FAILURE))
        }
    }

    /**
     * The alarm was set elsewhere and the server already has it, so only the cached list follows.
     * A content that is not among the favorites, or already in that state, changes nothing.
     */
    suspend fun changeAlarmState(contentId: Long, alarmOn: Boolean): Flow<MyFavoriteViewState> {
        val key = repo.getRepoKey()
        return flow {
            // When the states are equal the flow returns early and completes without emitting
            // anything.
            if (repo.getMyFavoriteData(key, contentId).alarmOn == alarmOn) return@flow
            emit(MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_DATA_ALARM_CHANGED,
                data = repo.toggleAlarmState(key, contentId)
            ))
        }.catch {
            // Failures such as a failed lookup become UI_DATA_NOTING rather than reaching the
            // collector.
            emit(MyFavoriteViewState(MyFavoriteViewState.UiState.UI_DATA_NOTING))
        }
    }
}
