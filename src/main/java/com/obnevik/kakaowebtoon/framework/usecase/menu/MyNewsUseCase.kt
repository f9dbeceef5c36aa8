/*
 * Builds flows of MyNewsViewState for the my-news screen from MyNewsRepository results and a
 * network check. Most paths emit a loading state first through onStart, then one result state.
 * Exceptions caught by catch become a failure state. List loads and the read-time post place the
 * repository pack's item list and its meta, cast to MyNewsListMeta, into the state. Each call
 * reads the repository key from repo.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.network.NetworkManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class MyNewsUseCase(private val repo: MyNewsRepository) : BaseUseCase<MyNewsListViewData>() {

    /**
     * Reads the repo key once when this method is called, before the flow is collected, whereas
     * loadMyNewsList reads it inside the flow.
     */
    suspend fun loadMoreMyNewsList(): Flow<MyNewsViewState> {
        val repoKey = repo.getRepoKey()
        return flow {
            // send (MyNewsListMeta)meta data
            emit(repo.getMoreLoadMyNewsListToPack(repoKey).let { pack ->
                MyNewsViewState(MyNewsViewState.UiState.UI_DATA_CHANGED,
                    null,
                    pack.itemList,
                    pack.meta as MyNewsListMeta)
            })
        }.catch {
            // Exceptions from the repository call or from the MyNewsListMeta cast reach here; the
            // state takes the errorCode extension value and the message, or "error" when the
            // message is null.
            emit(MyNewsViewState(MyNewsViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyNewsViewState.ErrorInfo(it.errorCode,
                    it.message ?: "error")))
        }.onStart { emit(MyNewsViewState(MyNewsViewState.UiState.UI_DATA_LOADING)) }

    }

    suspend fun loadMyNewsList(forceLoad: Boolean): Flow<MyNewsViewState> {
        // When not logged in, this returns a single UI_NEED_LOGIN state, with no loading state and
        // no repository call.
        if (!LoginManager.isLogin) return kotlinx.coroutines.flow.flowOf(MyNewsViewState(MyNewsViewState.UiState.UI_NEED_LOGIN))
        return flow {
            // send (MyNewsListMeta)meta data
            emit(repo.getMyNewsListToPack(repo.getRepoKey(), forceLoad).let { pack ->
                (if (pack.itemList.isEmpty()) {
                    // An empty item list yields UI_DATA_EMPTY, which carries no list or meta.
                    MyNewsViewState(UiState.UI_DATA_EMPTY)
                } else {
                    MyNewsViewState(MyNewsViewState.UiState.UI_DATA_CHANGED,
                        null,
                        pack.itemList,
                        pack.meta as MyNewsListMeta)
                })
            })
        }.catch {
            emit(MyNewsViewState(MyNewsViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MyNewsViewState.ErrorInfo(it.errorCode,
                    it.message ?: "error")))
        }.onStart { emit(MyNewsViewState(MyNewsViewState.UiState.UI_DATA_LOADING)) }

    }


    /**
     * Sends the read time for data, passing data.id as its own argument, and on success puts
     * data.landingUrl in the state for the caller.
     */
    suspend fun postLastReadTime(data: MyNewsViewData): Flow<MyNewsViewState> {
        return flow {
            val key = repo.getRepoKey()
            val userId = LoginManager.getUserId()
            emit(repo.updateLastReadTime(key, data, userId, data.id).let { pack ->
                MyNewsViewState(MyNewsViewState.UiState.UI_MY_NEWS_READ_POST_COMPLETE,
                    null,
                    pack.itemList, pack.meta as MyNewsListMeta, data.landingUrl)
            })
        }.catch {
            // Unlike the list loads, this failure state carries no errorInfo.
            emit(MyNewsViewState(MyNewsViewState.UiState.UI_MY_NEWS_READ_POST_FAILURE))
        }.onStart { emit(MyNewsViewState(MyNewsViewState.UiState.UI_MY_NEWS_READ_POST_LOADING)) }
    }

    fun checkNetworkForLogin(): Flow<MyNewsViewState> {
        // A non-null result from checkConnect is treated as not connected, and null as connected.
        return flowOf(MyNewsViewState(if (NetworkManager.checkConnect(KoinHelper.getResContext())
                != null
        ) UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN
        else UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN)
        ).onStart {
            // Emitted before the network state, so collectors see UI_DATA_LOADING and then the
            // result.
            emit(MyNewsViewState(UiState.UI_DATA_LOADING))
        }
    }
}
