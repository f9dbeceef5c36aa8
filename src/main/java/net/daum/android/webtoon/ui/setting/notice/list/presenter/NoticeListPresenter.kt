/*
 * Loads the notice list through BbsInteractor and passes the outcome to the view. A loading dialog
 * is shown before the request and dismissed in both callbacks. The request's disposable goes into
 * the inherited mDisposable. A failure with a throwable opens an error popup whose refresh action
 * repeats the whole load. A failure without a throwable hands the message to view.showError.
 */
package net.daum.android.webtoon.ui.setting.notice.list.presenter

import android.util.Log

import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.BbsInteractor
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.setting.notice.list.contract.NoticeListContract

class NoticeListPresenter(
        // 공지사항 목록 데이타, 에러메세지 표시를 위한 View Interface
        private val view: NoticeListContract.View
) : AbstractBasePresenter(), NoticeListContract.Presenter {

    override fun loadNoticeListData() {
        view.showLoadingDialog()
        // Each call, including a retry from the error popup, adds another disposable to
        // mDisposable.
        mDisposable.add(
                BbsInteractor.getInstance().noticeListData(
                        object : ApiHelper.ApiResponseCallback<BbsArticle> {
                            override fun onResponse(responseCode: Int, response: BbsArticle) {
                                view.dismissLoadingDialog()
                                view.showNoticeList(response)
                            }

                            override fun onError(
                                    responseCode: Int,
                                    errorMessage: String?,
                                    throwable: Throwable?
                            ) {
                                view.dismissLoadingDialog()
                                throwable?.let {
                                    ErrorUtils.showErrorPopup(throwable, object : RxEvent.ErrorPopupEvent.OnRefreshListener {
                                        override fun runListener() {
                                            // A retry re-enters this method, so the loading dialog
                                            // is shown again before the new request starts.
                                            loadNoticeListData()
                                        }
                                    })
                                    Logger.log(Log.ERROR, "subscribe error : %s", throwable)
                                } ?: view.showError(errorMessage)

                            }
                        })
        )
    }
}
