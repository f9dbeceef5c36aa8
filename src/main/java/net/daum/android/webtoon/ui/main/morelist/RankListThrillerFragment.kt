/*
 * Logs a page view each time the pager shows this genre page to the user, and reports
 * thriller-top-100 as its tab key to the base fragment.
 */
package net.daum.android.webtoon.ui.main.morelist

import net.daum.android.webtoon.log.UserEventLog

// 장르별 랭킹리스트 - 스릴러
class RankListThrillerFragment : RankListBaseFragment() {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sendLogPageView()
        }
    }

    fun sendLogPageView() {
        UserEventLog.sendPageView("랭킹 리스트 스릴러")
    }

    override fun getTabName(): String {
        return "thriller-top-100"
    }
}
