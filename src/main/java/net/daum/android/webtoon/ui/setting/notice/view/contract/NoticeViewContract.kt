/*
 * Pairs the notice detail presenter, which loads one article by id, with a view that either
 * renders that article or shows an error message.
 */
package net.daum.android.webtoon.ui.setting.notice.view.contract

import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.ui.BasePresenter
import net.daum.android.webtoon.ui.BaseView

class NoticeViewContract {


    interface Presenter : BasePresenter {
        fun loadNoticeViewData(articleId: Long)

    }

    interface View : BaseView {
        fun showNoticeView(article: BbsArticle.Article)
        fun showError(errorMessage: String)
    }
}
