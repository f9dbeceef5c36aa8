/*
 * Loads the favorites list for a logged-in user and pushes three states in order: first the list,
 * then whether the button layer shows along with the current sort type, then which company-info
 * variant to show. A logged-out user gets a single need-login state, and nothing is fetched.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.mypage.ShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MyFavoriteUseCase.loadMyFavoriteListInto(
    collector: FlowCollector<MyFavoriteViewState>,
    refreshFavorite: Boolean,
    forceLoad: Boolean
) {
    if (LoginManager.isLogin().not()) {
        collector.emit(
            MyFavoriteViewState(
                uiState = MyFavoriteViewState.UiState.UI_NEED_LOGIN
            )
        )
        return
    }

    // When refreshFavorite is set, the main schedule repo's cache is cleared before the list is
    // read.
    if (refreshFavorite) {
        mainScheduleNewRepo.clearAllCacheData()
    }

    val list = repo.getMyFavoriteList(repo.getRepoKey(), forceLoad)
    // Only MyFavoriteContentViewData items are counted and other item types are skipped, so a
    // count of 0 hides the button layer.
    val favoriteCount =
        list.filterIsInstance<MyFavoriteContentViewData>().size

    collector.emit(
        MyFavoriteViewState(
            uiState = MyFavoriteViewState.UiState.UI_DATA_CHANGED,
            data = list
        )
    )

    collector.emit(
        MyFavoriteViewState(
            uiState = MyFavoriteViewState.UiState.UI_DATA_BUTTON_LAYER,
            isVisibleButtonLayer = favoriteCount != 0,
            currentSortType = repo.sortType
        )
    )

    collector.emit(
        MyFavoriteViewState(
            uiState = MyFavoriteViewState.UiState.UI_DATA_SHOW_COMPANY_INFO,
            showCompanyInfoType = ShowCompanyInfo.getShowCompanyInfoType(favoriteCount)
        )
    )
}
