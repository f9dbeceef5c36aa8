/*
 * Loads a webtoon's home-screen items through the inherited getItemList, passing each call a repo
 * key, a force-reload flag as cacheIsDirty, the expected item class and a remote loader. Each
 * public getter then picks its one typed item out of the returned list. Ticket counts, history
 * checks and gifts skip getItemList and call the data sources directly.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class HomeWebtoonRepository(
        private val remoteDataSource: HomeWebtoonRemoteDataSourceInterface,
        private val localDataSource: HomeWebtoonLocalDataSourceInterface,
        cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<HomeWebtoonViewData, Meta>(
        cacheDataSource = cacheDataSource
) {
        /**
         * The key prefix includes the current login CsId, so data loaded under one id is stored
         * under different keys from another id's.
         */
        override fun repoKeyPrefix() = "home:webtoon:" + LoginManager.getCsId() + ":"

        /**
         * A null remote result becomes an empty list via orEmpty.
         */
        private suspend fun getWebtoonHomeInfoData(
                repoKey: String,
                forceLoad: Boolean,
                contentId: String,
                useCommonErrorPopup: Boolean = false
        ) = getItemList(
                repoKey = repoKey,
                cacheIsDirty = forceLoad,
                cacheCheck = { listOf(HomeWebtoonViewData.WebtoonInfo::class.java) },
                remoteStream = { remoteDataSource.getWebtoonInfoData(contentId, useCommonErrorPopup).orEmpty() }
        )

        /**
         * Returns the info items with the advertisement item appended at the end. The ad uses its
         * own key and never forces a reload, so forceLoad does not refresh it.
         */
        suspend fun getWebtoonHomeInfo(
                repoKey: String,
                forceLoad: Boolean,
                contentId: String,
                useCommonErrorPopup: Boolean = false
        ) = getWebtoonHomeInfoData(repoKey, forceLoad, contentId, useCommonErrorPopup) + getAdvertisement(contentId)

        /**
         * Always forces a reload under getRepoKey(contentId) and shows the common error popup by
         * default. Throws WebtoonException when the result holds no WebtoonInfo item.
         */
        @Throws(WebtoonException::class)
        suspend fun preloadWebtoonInfo(contentId: String, useCommonErrorPopup:Boolean = true) = getWebtoonHomeInfo(getRepoKey(contentId), true, contentId, useCommonErrorPopup).firstNotNullOfOrNull {
                it as? HomeWebtoonViewData.WebtoonInfo
        } ?: throw WebtoonException("webtoonInfo is empty")

        suspend fun getAvailableTicketCount(contentId: String) = remoteDataSource.getAvailableTicketCount(contentId)

        /**
         * first throws NoSuchElementException when the list holds no WebtoonInfo item.
         */
        suspend fun getWebtoonInfo(repoKey: String, forceLoad: Boolean, contentId: String) = getWebtoonHomeInfoData(repoKey, forceLoad, contentId).first {
                it is HomeWebtoonViewData.WebtoonInfo
        } as HomeWebtoonViewData.WebtoonInfo

        /**
         * apply runs useOneShotPermanentCache on this repository and returns it, so the same
         * lookup as getWebtoonInfo follows under that cache setting.
         */
        suspend fun getWebtoonInfoOneShot(repoKey: String, forceLoad: Boolean, contentId: String) = apply {
                useOneShotPermanentCache()
        }.getWebtoonInfo(repoKey, forceLoad, contentId)

        /**
         * forceLoad defaults to true, so ticket info is refetched unless the caller passes false.
         * first throws when the list holds no TicketInfo item.
         */
        suspend fun getTicketInfo(repoKey: String, contentId: String, forceLoad: Boolean = true, useCommonErrorPopup: Boolean = false) = getItemList(
                repoKey = repoKey,
                cacheIsDirty = forceLoad,
                cacheCheck = { listOf(HomeWebtoonViewData.TicketInfo::class.java) },
                remoteStream = { remoteDataSource.getTicketInfo(contentId, useCommonErrorPopup).orEmpty() }
        ).first {
                it is HomeWebtoonViewData.TicketInfo
        } as HomeWebtoonViewData.TicketInfo

        /**
         * cacheIsDirty is always false, so an already cached ad is reused.
         */
        suspend fun getAdvertisement(contentId: String) = getItemList(
                repoKey = getRepoKey(contentId) + "_ad",
                cacheIsDirty = false,
                cacheCheck = { listOf(HomeWebtoonViewData.Advertisement::class.java) },
                remoteStream = { remoteDataSource.getAdvertisement(contentId) }
        ).first {
                it is HomeWebtoonViewData.Advertisement
        } as HomeWebtoonViewData.Advertisement

        /**
         * toLong throws NumberFormatException when contentId is not numeric.
         */
        suspend fun loadLocalHistoryData(contentId: String) = localDataSource.getLocalHistoryData(contentId.toLong())

        suspend fun checkFirstHistoryData(contentId: String) = remoteDataSource.checkFirstHistoryData(contentId)

        suspend fun receiveHelixGift(contentId: String, helixId: String) = remoteDataSource.receiveHelixGift(contentId, helixId)
}
