/*
 * Defines remote Gidamoo news access: paged loading into list models, and deletion of entries by
 * an identifier string.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface GidamooNewsRemoteDataSourceInterface : RemoteViewDataSource<GidamooNewsListViewData> {
    suspend fun getGidamooNewsList(dataLoadType: DataLoadType): List<Model>
    suspend fun callApiDelete(list:String):String?
}
