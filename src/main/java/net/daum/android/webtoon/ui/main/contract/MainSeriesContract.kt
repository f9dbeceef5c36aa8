/*
 * Declares what the series-tab view must offer a presenter: WebtoonInfo lists with an optional
 * sort type and new-entry flag, markers for appended pages or restored state, and showing or
 * hiding the more-loading indicator.
 */
package net.daum.android.webtoon.ui.main.contract

import java.util.ArrayList
import net.daum.android.webtoon.framework.domain.WebtoonInfo
import net.daum.android.webtoon.ui.BaseView

class MainSeriesContract {

    interface View : BaseView {
        fun sendTiaraData()

        fun showSeriesData(
            webtoonInfoList: ArrayList<WebtoonInfo>,
            isMoreLoad: Boolean = false, sortType: String? = null,
            isRestore: Boolean = false, isNewEntry: Boolean = false
        )

        fun showMoreLoadingView()
        fun dismissMoreLoadingView()

    }
}
