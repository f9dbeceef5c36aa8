/*
 * Defines the remote contract for loading a page of news by load type and for marking one news
 * item as read.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.jalvania.data.RemoteDataSource
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model

interface MyNewsRemoteDataSourceInterface : RemoteDataSource {

    suspend fun getMyNewsList(moreDataLoadType: DataLoadType): List<Model>

    suspend fun updateMyNewsRead(userId: String, myNewsId: String): Int

}
