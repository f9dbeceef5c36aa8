/*
 * Fetches one collection for the view and brackets the request with the loading dialog. Success
 * and error both close the dialog, then pass the result or null to showCollectionData, so the view
 * must handle a null collection.
 */
package net.daum.android.webtoon.ui.webtooncollection.presenter

import io.reactivex.disposables.Disposable

import net.daum.android.webtoon.framework.domain.WebtoonCollectionInfo
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.WebtoonCollectionInteractor
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.webtooncollection.contract.WebtoonCollectionContract

class WebtoonCollectionPresenter(private val mView: WebtoonCollectionContract.View) : AbstractBasePresenter() {

    fun loadCollectionData(collectionId: Long) {
        mView.showLoadingDialog()
        val disposable: Disposable = WebtoonCollectionInteractor.getInstance().getCollectionData(
            collectionId,
            object : ApiHelper.ApiResponseCallback<WebtoonCollectionInfo> {
                override fun onResponse(responseCode: Int, response: WebtoonCollectionInfo) {
                    mView.dismissLoadingDialog()
                    mView.showCollectionData(response)
                    // Runs only on success, since it needs the loaded title.
                    mView.sendTiaraData(collectionId, response.title)
                }

                override fun onError(responseCode: Int, errorMessage: String?, throwable: Throwable?) {
                    mView.dismissLoadingDialog()
                    mView.showCollectionData(null)
                }
            })
        // Holding the subscription in the base presenter's mDisposable lets it be disposed
        // together with the presenter's other requests.
        mDisposable.add(disposable)
    }
}
