/*
 * Fetches the home information of an entry webtoon by id, through one shared instance. The
 * Retrofit-built API is created once per instance, and ApiHelper.checkResponse runs each request
 * with the caller's callback and returns a Disposable.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.disposables.Disposable

import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory
import net.daum.android.webtoon.framework.repository.common.remote.api.EntryWebtoonHomeApi

class EntryHomeInteractor private constructor() {

    /**
     * The constructor is private, so instances come only from this companion, which is handed the
     * constructor reference.
     */
    companion object : SingletonHolder<EntryHomeInteractor>(::EntryHomeInteractor)

    private val api: EntryWebtoonHomeApi = RetrofitApiFactory.instance.build(EntryWebtoonHomeApi::class.java)

    fun getEntryWebtoonInfo(entryWebtoonId: Long, callback: ApiHelper.ApiResponseCallback<EntryWebtoonHomeInfo>): Disposable {
        return ApiHelper.checkResponse(callback) { api.getEntryWebtoonInfo(entryWebtoonId) }
    }

}
