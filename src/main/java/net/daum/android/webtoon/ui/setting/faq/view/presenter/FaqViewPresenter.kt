/*
 * Loads one FAQ article by id for the FAQ view. It shows the loading indicator, asks BbsInteractor
 * for the data through a callback, and hands the result back to the view as either the article or
 * an error message. The handle returned by the request is added to mDisposable from
 * AbstractBasePresenter, so the request's lifetime follows that shared container.
 */
package net.daum.android.webtoon.ui.setting.faq.view.presenter

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.BbsInteractor
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.setting.faq.view.contract.FaqViewContract

class FaqViewPresenter(private val view: FaqViewContract.View) : AbstractBasePresenter(), FaqViewContract.Presenter {

    override fun loadFaqViewData(articleId: Long) {
        view.showLoadingDialog()
        val faqListData = BbsInteractor.getInstance().getFaqViewData(articleId,
                object : ApiHelper.ApiResponseCallback<BbsArticle> {
                    override fun onResponse(responseCode: Int, response: BbsArticle) {
                        // The loading indicator is dismissed in both callback branches, so each
                        // completed request hides it before the article or the error is shown.
                        view.dismissLoadingDialog()
                        val article = response.article
                        // A response without an article is reported with the generic load-failure
                        // string instead of being passed on.
                        if (article != null){
                            view.showFaqView(response.article)
                        }else {
                            view.showError(AppContextHolder.getContext().getString(R.string.common_load_data_fail_message))
                        }
                    }

                    override fun onError(responseCode: Int, errorMessage: String?, throwable: Throwable?) {
                        view.dismissLoadingDialog()
                        throwable?.run {
                            Logger.error("faqListData error : ", throwable)
                        }
                        view.showError(errorMessage)
                    }
                })
        mDisposable.add(faqListData)
    }
}
