/*
 * Handles the result of loading one notice article. Both outcomes first dismiss the loading dialog
 * that NoticeViewPresenter opened. A response records the article id as seen and then shows the
 * article, or a generic failure message when it carries no article. A failure with a throwable
 * opens the shared error popup, whose refresh action retries through
 * NoticeViewErrorRefreshListener; a failure without one shows the server's message.
 */
package net.daum.android.webtoon.ui.setting.notice.view.presenter

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.util.ErrorUtils

class NoticeViewDataCallback(
    val presenter: NoticeViewPresenter,
    val articleId: Long
) :
    ApiHelper.ApiResponseCallback<BbsArticle> {

    override fun onResponse(responseCode: Int, response: BbsArticle) {
        presenter.view.dismissLoadingDialog()
        val lastSeenNoticeArticleId = PreferHelper.getLastSeenNoticeArticleId()
        // The stored id only ever rises, even when the response has no article, so it holds the
        // highest id opened. Seen 10 then opening 7 keeps 10; opening 12 stores 12.
        // SettingPresenter compares this value with the latest notice id.
        if (lastSeenNoticeArticleId < articleId) {
            PreferHelper.setLastSeenNoticeArticleId(articleId)
        }
        if (response.article != null) {
            presenter.view.showNoticeView(response.article!!)
        } else {
            presenter.view.showError(
                AppContextHolder.getContext().getString(R.string.common_load_data_fail_message)
            )

        }
    }

    override fun onError(responseCode: Int, errorMessage: String, throwable: Throwable?) {
        presenter.view.dismissLoadingDialog()
        if (throwable != null) {
            ErrorUtils.showErrorPopup(
                throwable,
                NoticeViewErrorRefreshListener(
                    this
                )
            )
            Logger.log(6, "subscribe error : %s", throwable)
        } else {
            presenter.view.showError(errorMessage)
        }
    }
}
