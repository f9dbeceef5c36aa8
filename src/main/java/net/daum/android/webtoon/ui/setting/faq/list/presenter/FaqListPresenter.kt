/*
 * Loads the FAQ list for its view. It shows the loading indicator, asks BbsInteractor for the
 * data, and on either outcome hides the indicator first. It then hands the view the BbsArticle or
 * the error message.
 */
package net.daum.android.webtoon.ui.setting.faq.list.presenter

import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.BbsInteractor
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.setting.faq.list.contract.FaqListContract

class FaqListPresenter(private val view: FaqListContract.View) : AbstractBasePresenter(), FaqListContract.Presenter {

    override fun loadFaqListData() {
        view.showLoadingDialog()
        // The handle returned by faqListData is kept in the inherited mDisposable container with
        // the presenter's other subscriptions.
        mDisposable.add(
            BbsInteractor.getInstance().faqListData(object : ApiHelper.ApiResponseCallback<BbsArticle> {
                override fun onResponse(responseCode: Int, response: BbsArticle) {
                    view.dismissLoadingDialog()
                    view.showFaqList(response)
                }

                override fun onError(responseCode: Int, errorMessage: String?, throwable: Throwable?) {
                    view.dismissLoadingDialog()
                    // The throwable is optional and is logged only when present; errorMessage is
                    // forwarded even when it is null.
                    throwable?.let { Logger.error("faqListData error : ", it) }
                    view.showError(errorMessage)
                }
            })
        )
    }

}
