package net.daum.android.webtoon.ui.setting.notice.list.contract

import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.ui.BasePresenter
import net.daum.android.webtoon.ui.BaseView

/**
 * The presenter fetches the data and the view only renders the result or the error.
 */
class NoticeListContract {

    interface View : BaseView {

        /**
         * 공지사항 목록 데이타 표시
         * @param bbsArticle 공지사항 데이타
         */
        fun showNoticeList(bbsArticle: BbsArticle)

        /**
         * 에러메세지 표시
         * @param errorMessage 표시대 에러메세지
         */
        fun showError(errorMessage: String?)
    }

    /**
     * loadNoticeListData can be re-run from the error popup's refresh, so repeated calls must be
     * allowed.
     */
    interface Presenter : BasePresenter {

        /**
         * 공지사항 데이타 서버에서 로딩
         */
        fun loadNoticeListData()
    }
}
