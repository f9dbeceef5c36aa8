/*
 * Declares the suspending remote calls for config, main-structure, splash-popup and notice-popup
 * data, each returning a list of ConfigViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface MainContentRemoteDataSourceInterface : RemoteViewDataSource<ConfigViewData> {
    /**
     * The repository omits useCommonErrorPopup, so it always passes false.
     */
    suspend fun getConfigData(
        applicationId: String,
        useCommonErrorPopup: Boolean = false
    ): List<ConfigViewData>

    suspend fun getMainStructureData(applicationId: String): List<ConfigViewData>

    suspend fun getSplashPopupData(): List<ConfigViewData>

    suspend fun getNoticePopupData(): List<ConfigViewData>
}
