/*
 * Singleton that fetches board articles: the notice and FAQ lists, single notices and FAQ entries,
 * and the latest notice. Each method hands the caller's callback and a request-building lambda to
 * ApiHelper.checkResponse and returns the resulting Disposable. The list calls pass constant
 * integer arguments, so the caller can't choose paging.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.disposables.Disposable
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper.ApiResponseCallback
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory
import net.daum.android.webtoon.framework.repository.common.remote.api.BbsApi

class BbsInteractor private constructor() {

    companion object :SingletonHolder<BbsInteractor>(::BbsInteractor) {
        private const val PER_PAGE_SIZE = 25
    }

    private val bbsApi: BbsApi = RetrofitApiFactory.instance.build(BbsApi::class.java)

    fun noticeListData(callback: ApiResponseCallback<BbsArticle>): Disposable {
        // The integer arguments are constants, so every call issues the same request.
        return ApiHelper.checkResponse(callback) { bbsApi.getNoticeList(1, 100) }
    }

    /**
     * articleId is passed straight through, with no check for zero or negative values here.
     */
    fun getNoticeViewData(articleId: Long, callback: ApiResponseCallback<BbsArticle>): Disposable {
        return ApiHelper.checkResponse(callback) { bbsApi.getNoticeView(articleId) }
    }

    fun faqListData(callback: ApiResponseCallback<BbsArticle>): Disposable {
        return ApiHelper.checkResponse(callback) { bbsApi.getFaqList(1, 100) }
    }

    fun getFaqViewData(articleId: Long, callback: ApiResponseCallback<BbsArticle>): Disposable {
        return ApiHelper.checkResponse(callback) { bbsApi.getFaqView(articleId) }
    }

    fun findLatestNotice(callback: ApiResponseCallback<BbsArticle>): Disposable {
        // Uses the same first argument as the list calls, but 1 as the second.
        return ApiHelper.checkResponse(callback) { bbsApi.getLatestNotice(1, 1) }
    }
}
