/*
 * Pairs the FAQ list screen, which renders a loaded BbsArticle or an error message, with a
 * presenter that starts the load.
 */
package net.daum.android.webtoon.ui.setting.faq.list.contract

import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.ui.BasePresenter
import net.daum.android.webtoon.ui.BaseView

class FaqListContract {
    interface View : BaseView {
        fun showFaqList(article: BbsArticle)
        fun showError(errorMessage: String?)
    }

    interface Presenter : BasePresenter {
        fun loadFaqListData()
    }
}
