/*
 * Singleton that sends content-view events through ClickApi and reports the outcome to an
 * ApiResponseVoidCallback via ApiHelper.checkResponse. Its API object comes from
 * RetrofitApiFactory's clickBuild, not the build method the other interactors use.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.disposables.Disposable
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper.ApiResponseVoidCallback
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory
import net.daum.android.webtoon.framework.repository.common.remote.api.ClickApi

class ClickInteractor private constructor() {
    private object Holder { val INSTANCE = ClickInteractor() }

    private val clickApi: ClickApi = RetrofitApiFactory.instance.clickBuild(ClickApi::class.java)

    companion object {
        // The lazy delegate together with the Holder object means the instance, and with it the
        // Retrofit API, is created on first access to instance.
        val instance by lazy { Holder.INSTANCE }
    }

    fun contentView(contentType: String?,
                    contentId: Long?,
                    platform: String?,
                    age: String?,
                    gender: String?,
                    uuid: String?,
                    currentVersion: String?,
                    callback: ApiResponseVoidCallback): Disposable {
        // The nullable arguments pass through unchanged, and any that are null are dropped from
        // the query string by Retrofit.
        return ApiHelper.checkResponse(callback) { clickApi.contentView(contentType, contentId, platform, age, gender, uuid, currentVersion) }
    }
}
