/*
 * Exposes the news list's first load, next-page load and read-time update as suspend calls that
 * switch to the default background dispatcher and return a Result from runCatching, so callers get
 * failures as values rather than thrown exceptions. Only the first load checks login, and every
 * repository call gets the key from repo.getRepoKey().
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.jalvania.coroutines.KDispatcher
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import kotlinx.coroutines.withContext

class MyNewsUseCase2(private val repo: MyNewsRepository) : BaseUseCase<MyNewsListViewData>() {

    suspend fun loadMyNewsList(forceLoad: Boolean) = withContext(KDispatcher.default) {
        runCatching {
            if (!LoginManager.isLogin()) {
                // Logged-out users get an empty list marked as the last page
                ModelPack(
                    emptyList<MyNewsListViewData>(),
                    MyNewsListMeta(
                        noMoreData = true
                    )
                )
            } else {
                // forceLoad is passed through unchanged, so any choice between cached and fresh
                // data is made by the repository.
                repo.getMyNewsListToPack(repo.getRepoKey(), forceLoad)
            }
        }
    }

    suspend fun loadMoreMyNewsList() = withContext(KDispatcher.default) {
        // Unlike the first load, this does not check login state.
        runCatching { repo.getMoreLoadMyNewsListToPack(repo.getRepoKey()) }
    }

    suspend fun updateLastReadTime(data: MyNewsViewData) = withContext(KDispatcher.default) {
        runCatching {
            // userId is read from LoginManager when the call runs, and myNewsId is taken from the
            // passed item's own id.
            repo.updateLastReadTime(repoKey = repo.getRepoKey(), data = data, userId = LoginManager.userId, myNewsId = data.id)
        }
    }
}
