package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData

/**
 * What the schedule's top banners report: a tap and a banner seen, each with its place in the
 * banner list.
 */
interface MainScheduleTopBannerEventHolder {
    fun onClick(data: MainScheduleTopViewData.BannerViewData, position: Int)
    fun onImpression(data: MainScheduleTopViewData.BannerViewData, position: Int)
}
