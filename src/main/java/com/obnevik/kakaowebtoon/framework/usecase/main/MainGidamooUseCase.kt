/*
 * Builds the state flows for a Gidamoo screen: one loads its item list from MainGidamooRepository,
 * the other looks up its title in the main content structure. Both flows emit a loading state
 * through onStart before any work runs, then either a result state or a failure state from catch.
 * Repository keys are read when each function is called, not when the flow is collected.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentRepository
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentType
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooRepository
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gidamoo.MainGidamooViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MainGidamooUseCase(private val repo: MainGidamooRepository, private val mainContentRepo: MainContentRepository):
    BaseUseCase<MainGidamooViewData>() {

    /**
     * forceLoad and subTabType go straight to the repository; repoKey is fixed at call time, so a
     * flow collected later still uses that key.
     */
    suspend fun loadGidamooList(forceLoad: Boolean, subTabType: MainSubTabType): Flow<MainGidamooViewState> {
        val repoKey = repo.getRepoKey()
        return flow {
            val list = repo.getGidamooDataList(repoKey, forceLoad,subTabType)
            val targetList = list.filterIsInstance<MainGidamooViewData.GidamooData>()

            // Emptiness counts only GidamooData entries, so a list holding other kinds alone
            // reports UI_DATA_EMPTY, while a non-empty result emits the whole list, other kinds
            // included.
            if (targetList.isEmpty()) {
                emit(
                    MainGidamooViewState(
                        uiState = MainGidamooViewState.UiState.UI_DATA_EMPTY))
            } else {
                emit(
                    MainGidamooViewState(
                        uiState = MainGidamooViewState.UiState.UI_DATA_CHANGED,
                        data = list
                    )
                )
            }
        }.catch {
            // Every upstream exception maps to the same fixed code 400 and message, unlike
            // loadTitle, which takes the code from the exception.
            emit(
                MainGidamooViewState(
                    uiState = MainGidamooViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MainGidamooViewState.ErrorInfo(400, "Error")
                )
            )
        }.onStart {
            // Because onStart wraps the flow, collectors get UI_DATA_LOADING before the repository
            // call starts.
            emit(
                MainGidamooViewState(
                    uiState = MainGidamooViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }

    suspend fun loadTitle(
        subTabType: MainSubTabType,
        applicationId: String
    ): Flow<MainGidamooViewState> {
        // The key depends on the current KWRegion.region value.
        val repoKey: String = mainContentRepo.getRepoKey(KWRegion.region)
        return flow {
            // first throws when no MainContentViewData has contentType Gidamoo; the catch below
            // turns that into UI_DATA_LOAD_FAILURE with the exception's code.
            emit(
                MainGidamooViewState(
                    uiState = MainGidamooViewState.UiState.UI_DATA_LOAD_TITLE,
                    title = mainContentRepo.getMainStructureData(
                        repoKey,
                        false,
                        applicationId
                    ).filterIsInstance<ConfigViewData.MainContentViewData>().first {
                        it.contentType == MainContentType.Gidamoo
                    }.title
                )
            )
        }.catch { e ->
            emit(
                MainGidamooViewState(
                    uiState = MainGidamooViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MainGidamooViewState.ErrorInfo(e.errorCode, e.message ?: "error")
                )
            )
        }.onStart {
            emit(
                MainGidamooViewState(uiState = MainGidamooViewState.UiState.UI_DATA_LOADING)
            )
        }
    }
}
