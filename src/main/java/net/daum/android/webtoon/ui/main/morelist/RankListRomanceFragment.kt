/*
 * Logs a page view each time the pager shows this genre page to the user, and reports
 * romance-top-100 as its tab key to the base fragment.
 */
package net.daum.android.webtoon.ui.main.morelist

import net.daum.android.webtoon.log.UserEventLog

// 장르별 랭킹리스트 - 순정
class RankListRomanceFragment : RankListBaseFragment() {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sendLogPageView()
        }
    }

    fun sendLogPageView() {
        UserEventLog.sendPageView("랭킹 리스트 순정")
    }

    override fun getTabName(): String {
        return "romance-top-100"
    }
}
