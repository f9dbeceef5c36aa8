/*
 * Pairs the FAQ detail screen's view, which shows one article or an error, with a presenter that
 * loads an article by its id.
 */
package net.daum.android.webtoon.ui.setting.faq.view.contract

import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.ui.BasePresenter
import net.daum.android.webtoon.ui.BaseView

class FaqViewContract {
    interface View : BaseView {
        fun showFaqView(article: BbsArticle.Article)
        fun showError(errorMessage: String?)
    }

    interface Presenter : BasePresenter {
        fun loadFaqViewData(articleId: Long)
    }
}
