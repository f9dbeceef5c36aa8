/*
 * Builds the lists of view data for the menu screen. Header and notice items go through the
 * inherited getItemList, with a loader that calls the remote data source. News-header placeholders
 * and footer settings are built locally. Footer rows read display and notification flags from a
 * CommonPref taken from Koin when the repository is constructed.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MenuRepository(private val remoteDataSource: MenuRemoteDataSourceInterface,
                     cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MenuViewData, Meta>(cacheDataSource) {

    var isTest = false

    /**
     * One fixed cursor, with an empty string and 1, is reused, so every notice request sends the
     * same cursor value.
     */
    private val noticeNewsDataLoadType = DataLoadType.Cursor("", 1)

    private val pref : CommonPref = KoinHelper.getObj(CommonPref::class.java)

    override fun repoKeyPrefix(): String {
        return "menu"
    }

    fun getPref(): CommonPref {
        return pref
    }

    /**
     * Both branches pass through filterIsInstance, so only MenuHeaderViewData items are returned.
     */
    suspend fun getHeaderData(repoKey: String, forceLoad: Boolean, isLogin : Boolean): List<MenuViewData> {
        // When logged out, one default header is returned without calling the remote source.
        return if (!isLogin) {
            listOf(MenuHeaderViewData())
        } else {
            getItemList(repoKey, forceLoad, { listOf(MenuHeaderViewData::class.java) }) {
                // A null cash result becomes an empty list.
                remoteDataSource.getCashData(true).orEmpty()
            }
        }.filterIsInstance<MenuHeaderViewData>()
    }

    fun getNewsHeaderInitialDataList(newsType: NewsType, isLogin : Boolean): List<MenuViewData> {
        // Each call returns one placeholder flagged isInitializeData; any NewsType other than the
        // three handled throws WebtoonException.
        return listOf(
            when (newsType) {
                NewsType.MY_NEWS -> {
                    MenuMyNewsHeaderViewData(isInitializeData = true, isLogin = isLogin)
                }
                NewsType.GIDAMOO_NEWS -> {
                    MenuGidamooNewsHeaderViewData(isInitializeData = true, isLogin = isLogin)
                }
                NewsType.NOTICE -> {
                    MenuNoticeHeaderViewData(isInitializeData = true)
                }
                else -> throw WebtoonException("invalid newsType")
            }
        )
    }

    suspend fun getNotice(repoKey: String, forceLoad: Boolean): List<MenuViewData> {
        return getItemList(repoKey, forceLoad,
            { listOf(MenuNoticeHeaderViewData::class.java, MenuNoticeViewData::class.java) }) {
            remoteDataSource.getNoticeData(noticeNewsDataLoadType).orEmpty()
        }.run {
            // Headers are placed before notice items, whatever order getItemList returned them in.
            filterIsInstance<MenuNoticeHeaderViewData>() + filterIsInstance<MenuNoticeViewData>()
        }
    }

    fun getFooterDataList(isLogin : Boolean): List<MenuViewData> {
        // System mode takes precedence: with both isSystemDisplayMode and isDarkMode true, the
        // result is SYSTEM.
        val displayModeType = when {
            pref.isSystemDisplayMode -> DisplayModeType.SYSTEM
            pref.isDarkMode -> DisplayModeType.DARK
            else -> DisplayModeType.LIGHT
        }
        // Each content notification counts as enabled only if deviceNotification is also on.
        return listOf(
            MenuDisPlayModeViewData(mode = displayModeType), MenuContentNotificationViewData(
                episodeNotificationEnabled = pref.episodeUpdateNotification && pref.deviceNotification,
                gidamooNotificationEnabled = pref.ticketNotification && pref.deviceNotification, isLogin = isLogin
            ),
            MenuSystemPreferenceViewData(autoPlayEnabled = pref.isUseAutoPlay, wifiDataEnabled = pref.wifiView)
        ).run {
            // The footer row is appended only for the Korea region.
            if (KWRegion.isKorea()) {
                plusElement(MenuFooterViewData())
            } else {
                this
            }
        }
    }
}
