/*
 * Contract for the remote gidamoo source: one suspending fetch per sub-tab on top of
 * RemoteViewDataSource, whose result may be null.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gidamoo

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType

interface MainGidamooRemoteDataSourceInterface: RemoteViewDataSource<MainGidamooViewData> {
    suspend fun getGidamooList(subTabType: MainSubTabType): List<MainGidamooViewData>?
}
