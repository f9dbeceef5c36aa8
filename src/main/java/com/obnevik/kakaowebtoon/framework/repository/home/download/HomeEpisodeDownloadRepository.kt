/*
 * Repository whose download calls forward straight to the remote data source, passing either the
 * episode id taken from a HomeEpisodeViewData or an access token. Neither method reads or writes
 * the cache. The cache keys it inherits are prefixed with "home:episode:download:".
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData

class HomeEpisodeDownloadRepository(
        private val remoteDataSource: HomeEpisodeDownloadRemoteDataSourceInterface,
        cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<HomeEpisodeDownloadViewData, Meta>(cacheDataSource) {
    override fun repoKeyPrefix(): String {
        return "home:episode:download:"
    }

    suspend fun getDownloadInfo(data: HomeEpisodeViewData): List<DownloadInfo> {
        // Only the episode id is read from data.
        return remoteDataSource.getDownloadData(data.getEpisodeId())
    }

    suspend fun checkDevice(token: String?): DownloadDeviceInfo? {
        return remoteDataSource.checkDevice(token)
    }
}
