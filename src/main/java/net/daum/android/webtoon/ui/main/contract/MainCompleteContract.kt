/*
 * Declares what the complete-tab view must offer a presenter: showing a WebtoonInfo list with an
 * optional sort type and paging or restore flags, and showing or hiding the more-loading
 * indicator.
 */
package net.daum.android.webtoon.ui.main.contract

import java.util.ArrayList
import net.daum.android.webtoon.framework.domain.WebtoonInfo
import net.daum.android.webtoon.ui.BaseView

class MainCompleteContract {

    interface View : BaseView {
        fun sendTiaraData()
        fun showCompleteData(
            webtoonInfoList: ArrayList<WebtoonInfo>,
            sortType: String? = null,
            isMoreLoad: Boolean = false,
            isRestore: Boolean = false
        )
        fun showMoreLoadingView()
        fun dismissMoreLoadingView()
    }
}
