/*
 * Fantasy ranking tab: logs a page view each time it is marked visible to the user, and returns
 * "fantasy-top-100" as its tab name.
 */
package net.daum.android.webtoon.ui.main.morelist

import net.daum.android.webtoon.log.UserEventLog

class RankListFantasyFragment : RankListBaseFragment() {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if(isVisibleToUser){
            sendLogPageView()
        }
    }

    fun sendLogPageView() {
        UserEventLog.sendPageView("랭킹 리스트 판타지")
    }

    override fun getTabName(): String? {
        return "fantasy-top-100"
    }
}
