/*
 * Declares the suspend calls that load schedule top banners and the sorting and genre options for
 * a tag.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

interface MainScheduleTopRemoteDataSourceInterface {

    suspend fun getScheduleTopBannerList(): List<MainScheduleTopViewData.BannerViewData>

    suspend fun getMainScheduleSortingOptions(tag: String): List<MainScheduleTopViewData>
}
