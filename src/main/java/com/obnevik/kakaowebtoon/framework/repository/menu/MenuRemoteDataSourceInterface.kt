/*
 * Declares the suspending cash and notice requests that MenuRemoteDataSource implements, on top of
 * RemoteViewDataSource of MenuViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface MenuRemoteDataSourceInterface : RemoteViewDataSource<MenuViewData> {
    suspend fun getCashData(isLogin: Boolean): List<MenuViewData>?

    suspend fun getNoticeData(dataLoadType: DataLoadType): List<MenuViewData>?
}
