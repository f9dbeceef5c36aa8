/*
 * Loads one webtoon collection through a WebtoonCollectionApi built by RetrofitApiFactory rather
 * than RemoteApiManager. It delivers the result to an ApiHelper callback and returns a Disposable
 * instead of a Single. The constructor is private, so the companion is the only way to get an
 * instance.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.disposables.Disposable

import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.domain.WebtoonCollectionInfo
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory
import net.daum.android.webtoon.framework.repository.common.remote.api.WebtoonCollectionApi

class WebtoonCollectionInteractor private constructor() {
    private val api: WebtoonCollectionApi = RetrofitApiFactory.instance.build(WebtoonCollectionApi::class.java)

    fun getCollectionData(collectionId: Long, callback: ApiHelper.ApiResponseCallback<WebtoonCollectionInfo>): Disposable {
        // The literal "android" is sent with every request.
        return ApiHelper.checkResponse(callback) { api.getCollectionData(collectionId, "android") }
    }

    companion object : SingletonHolder<WebtoonCollectionInteractor>(::WebtoonCollectionInteractor)
}
