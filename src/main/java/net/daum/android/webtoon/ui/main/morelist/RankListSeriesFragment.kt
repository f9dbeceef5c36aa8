/*
 * Serial ranking page: logs a page view each time the pager marks it visible, and reports
 * series-top-100 as its tab key to the base fragment.
 */
package net.daum.android.webtoon.ui.main.morelist

import net.daum.android.webtoon.log.UserEventLog

class RankListSeriesFragment : RankListBaseFragment() {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sendLogPageView()
        }
    }

    fun sendLogPageView() {
        UserEventLog.sendPageView("랭킹 리스트 연재")
    }

    override fun getTabName(): String {
        return "series-top-100"
    }
}
