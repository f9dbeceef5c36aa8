/*
 * Contract for the remote download source: get one episode's download info by its id, and check
 * the device registration using an access token.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeEpisodeDownloadRemoteDataSourceInterface : RemoteViewDataSource<HomeEpisodeDownloadViewData> {
    suspend fun getDownloadData(episodeId: Long): List<DownloadInfo>
    suspend fun checkDevice(token: String?): DownloadDeviceInfo?
}
