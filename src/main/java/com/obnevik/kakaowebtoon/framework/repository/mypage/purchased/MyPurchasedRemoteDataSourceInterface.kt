/*
 * Defines the remote source for purchased content: a paged fetch that returns mixed Models, and
 * show/hide calls that each return the purchase id and declare WebtoonException on failure.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

interface MyPurchasedRemoteDataSourceInterface : RemoteViewDataSource<MyPurchasedViewData> {
    suspend fun getMyPurchasedContentList(sortType: String?, dataLoadType: DataLoadType?): List<Model>
    @Throws(WebtoonException::class)
    suspend fun showMyPurchased(purchaseId: Long): Long
    @Throws(WebtoonException::class)
    suspend fun hideMyPurchased(purchaseId: Long): Long
}
