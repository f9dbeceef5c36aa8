/*
 * Turns repository calls for the new-releases timetable screen into flows of
 * MainScheduleNewViewState that a view model collects. Each public method returns a cold flow.
 * Most flows first emit a loading or clear-previous-state value through onStart, then emit one or
 * more result states. The list and like flows map thrown exceptions to failure states through
 * catch. The same sortType produces both the repository cache key and the API placement string.
 * Sorting options always come from the top-schedule repository under the TIMETABLE_NEW tag.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.DefaultSortingOption
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleNewViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class MainScheduleNewUseCase(
    private val repo: MainScheduleNewRepository,
    private val mainScheduleTopRepo: MainScheduleTopRepository,
    private val myFavoriteRepo: MyFavoriteRepository
) : BaseUseCase<MainScheduleNewViewData>() {

    /**
     * Emits states in this order when collected: UI_DATA_LOADING, UI_DATA_SORTING_OPTIONS with the
     * resolved title, then UI_DATA_CHANGED with the list. If an exception is thrown after loading,
     * the remaining states are replaced by UI_DATA_LOAD_FAILURE.
     */
    suspend fun loadMainScheduleNewList(
        forceLoad: Boolean,
        sortType: String,
        sortOption: String,
        spanCount: Int
    ): Flow<MainScheduleNewViewState> {

        // Both values are computed when the method is called, not when the flow is collected. For
        // example, sortType "X" gives the placement "timetable_newX".
        val repoKey = repo.getRepoKey(sortType)

        val apiPlacement = "timetable_new${sortType}"

        return flow {

            // Drops the cached data for this key before anything is read, so the sorting title and
            // the list below start from an empty cache.
            if (forceLoad) {
                repo.clearCacheData(repoKey)
            }

            emit(
                MainScheduleNewViewState(
                    uiState = MainScheduleNewViewState.UiState.UI_DATA_SORTING_OPTIONS,
                    sortingTitle = loadSortingOptions().firstOrNull {
                        // The title comes from the option whose key equals sortOption. If no
                        // option matches or the list is empty, it falls back to the string
                        // resource of the default option saved in CommonPref.
                        it.key == sortOption
                    }?.title ?: KoinHelper.getResContext().getString(DefaultSortingOption.get(CommonPref.get().scheduleNewSortOption).titleRes)
                )
            )

            emit(MainScheduleNewViewState(uiState = MainScheduleNewViewState.UiState.UI_DATA_CHANGED, data = repo.getScheduleList(repoKey, forceLoad, apiPlacement, sortOption, spanCount)))

        }.catch {
            // errorCode is read from the thrown exception, and a null message becomes "Error".
            emit(
                MainScheduleNewViewState(
                    uiState = MainScheduleNewViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MainScheduleNewViewState.ErrorInfo(it.errorCode, it.message ?: "Error")
                )
            )
        }.onStart {
            // Runs before the upstream block, so the loading state is always the first thing a
            // collector receives.
            emit(
                MainScheduleNewViewState(
                    uiState = MainScheduleNewViewState.UiState.UI_DATA_LOADING,
                )
            )
        }
    }

    suspend fun updateLikeStatus(
        contentId: Long = 0,
        isAdultContent: Boolean = false,
        isSelected: Boolean,
        sortType: String,
        sortOption: String,
        spanCount: Int
    ): Flow<MainScheduleNewViewState> {

        val repoKey = repo.getRepoKey(sortType)

        val apiPlacement = "timetable_new${sortType}"

        // Adult content is checked before any repository call. NO_ADULT, NEED_VERIFICATION and
        // NEED_LOGIN each return a two-item flow: UI_CLEAR_PREV_STATE, then the matching failure.
        // Any other result falls through to the actual update.
        if (isAdultContent) {
            LoginManager.verifyAdultContentGlobalPass().let {
                when(it) {
                    LoginManager.IdentityResultType.NO_ADULT -> {
                        return flowOf(
                            MainScheduleNewViewState(
                                uiState = MainScheduleNewViewState.UiState.UI_DATA_FAILURE_NO_ADULT
                            )
                        ).onStart {
                            emit(
                                MainScheduleNewViewState(
                                    uiState = MainScheduleNewViewState.UiState.UI_CLEAR_PREV_STATE
                                )
                            )
                        }
                    }
                    LoginManager.IdentityResultType.NEED_VERIFICATION -> {
                        // Only this failure carries contentId and isLikeSelected, so the caller
                        // still has what it needs to repeat the like after verification.
                        return flowOf(
                            MainScheduleNewViewState(
                                uiState = MainScheduleNewViewState.UiState.UI_DATA_FAILURE_NEED_VERIFY_ADULT,
                                contentId = contentId,
                                isLikeSelected = isSelected
                            )
                        ).onStart {
                            emit(
                                MainScheduleNewViewState(
                                    uiState = MainScheduleNewViewState.UiState.UI_CLEAR_PREV_STATE
                                )
                            )
                        }
                    }
                    LoginManager.IdentityResultType.NEED_LOGIN -> {
                        return flowOf(
                            MainScheduleNewViewState(
                                uiState = MainScheduleNewViewState.UiState.UI_DATA_FAILURE_NEED_LOGIN
                            )
                        ).onStart {
                            emit(
                                MainScheduleNewViewState(
                                    uiState = MainScheduleNewViewState.UiState.UI_CLEAR_PREV_STATE
                                )
                            )
                        }
                    }
                    else -> {}
                }
            }
        }

        return flow {

            // The favorite is changed first. All cached lists for sortType are then cleared, so
            // the list returned by repo.updateLikeStatus is not served from data cached before the
            // change.
            myFavoriteRepo.updateLikeStatus(
                contentId,
                isSelected
            )
            repo.clearAllCacheData(sortType)
            emit(
                MainScheduleNewViewState(
                    uiState = MainScheduleNewViewState.UiState.UI_DATA_CHANGED_LIKE_STATUS,
                    data = repo.updateLikeStatus(repoKey, contentId, isSelected, apiPlacement, sortOption, spanCount),
                    isLikeSelected = isSelected
                )
            )
        }.catch {
            // Failure in any of the three calls produces this state without error code or message,
            // and no loading state precedes it.
            emit(
                MainScheduleNewViewState(
                    uiState = MainScheduleNewViewState.UiState.UI_DATA_CHANGED_LIKE_FAILURE
                )
            )
        }
    }

    private suspend fun loadSortingOptions(forceLoad: Boolean = false): List<MainScheduleTopViewData.SortingOption> {
        // Uses the repository's default caching: forceLoad is never passed by the callers in this
        // class.
        return mainScheduleTopRepo.getScheduleSortingOptions(ScheduleSortingOptionTag.TIMETABLE_NEW.getTag(), forceLoad)
    }

    /**
     * Emits UI_CLEAR_PREV_STATE and then the dialog state with the options. There is no catch
     * here, so a failure while loading the options reaches the collector as an exception.
     */
    suspend fun showSortingDialog(): Flow<MainScheduleNewViewState> {
        return flow {
            emit(
                MainScheduleNewViewState(
                    uiState = MainScheduleNewViewState.UiState.UI_SHOW_SORTING_DIALOG,
                    sortingOption = loadSortingOptions(),
                )
            )
        }.onStart {
            emit(
                MainScheduleNewViewState(
                    uiState = MainScheduleNewViewState.UiState.UI_CLEAR_PREV_STATE
                )
            )
        }
    }
}
