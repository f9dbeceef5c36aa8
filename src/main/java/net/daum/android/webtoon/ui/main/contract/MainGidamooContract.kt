/*
 * Declares what the gidamoo-tab view must offer a presenter: showGidamooData receives the list
 * together with the sort, new-entry, finish-type and genre filters it was loaded with, plus flags
 * for appended pages and restored state.
 */
package net.daum.android.webtoon.ui.main.contract

import java.util.ArrayList
import net.daum.android.webtoon.framework.domain.WebtoonInfo
import net.daum.android.webtoon.ui.BaseView

class MainGidamooContract {

    interface View : BaseView {
        fun sendTiaraData()

        fun showGidamooData(
            webtoonInfoList: ArrayList<WebtoonInfo>, sortType: String, newEntry: Boolean,
            finishType: String, genres: ArrayList<Int>,
            isMoreLoad: Boolean = false, isRestore: Boolean = false
        )

        fun showMoreLoadingView()
        fun dismissMoreLoadingView()
    }
}
