/*
 * Declares what the pick-tab view must offer a presenter, which feeds it two kinds of content. A
 * WebtoonCollectionInfo list arrives in a single call, while an AdLeaguetoon list can arrive as
 * appended pages or as restored state. The view also shows and hides a loading indicator while
 * more data loads.
 */
package net.daum.android.webtoon.ui.main.contract

import java.util.ArrayList
import net.daum.android.webtoon.framework.domain.AdLeaguetoon
import net.daum.android.webtoon.framework.domain.WebtoonCollectionInfo
import net.daum.android.webtoon.ui.BaseView

class MainPickContract {

    interface View : BaseView {
        fun sendTiaraData()
        fun showPickCollectionData(webtoonInfoList: ArrayList<WebtoonCollectionInfo>)
        fun showPickLeagueData(
            leaguetoonList: ArrayList<AdLeaguetoon>,
            isMoreLoad: Boolean = false,
            isRestore: Boolean = false
        )

        fun showMoreLoadingView()
        fun dismissMoreLoadingView()
    }
}
