/*
 * Starts a notice article load by showing the loading dialog and asking BbsInteractor for the
 * article. A NoticeViewDataCallback then dismisses the dialog and updates the view. The returned
 * disposable is kept in mDisposable.
 */
package net.daum.android.webtoon.ui.setting.notice.view.presenter

import net.daum.android.webtoon.framework.repository.common.remote.interactor.BbsInteractor
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.setting.notice.view.contract.NoticeViewContract

class NoticeViewPresenter(
    val view: NoticeViewContract.View
) : AbstractBasePresenter(), NoticeViewContract.Presenter {

    override fun loadNoticeViewData(articleId: Long) {
        view.showLoadingDialog()
        mDisposable.add(
            BbsInteractor.getInstance().getNoticeViewData(
                articleId,
                NoticeViewDataCallback(
                    this,
                    articleId
                )
            )
        )
    }

}
