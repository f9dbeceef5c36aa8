/*
 * Loads CRM theme data for a theme id as a Single, with ApiHelper.checkResponse wrapping the
 * CrmApi call. The constructor is private, so the shared instance is reached only through the
 * companion SingletonHolder.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.CrmApi
import net.daum.android.webtoon.core.remote.data.CrmThemeApiData
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class CrmInteractor private constructor() {

    /**
     * CRM 테마 정보 조회
     * @param themeId 테마의 아이디
     */
    fun getThemeData(themeId: Long): Single<ApiResponse<CrmThemeApiData>> {
        return ApiHelper.checkResponse {
            // Unlike the contest viewer lookup, the second getApi argument here is false; the
            // lookup runs on each call, inside the lambda.
            RemoteApiManager.getInstance()
                    .getApi(CrmApi::class.java, false)
                    .getThemeData(themeId)
        }
    }

    // 싱글톤
    companion object : SingletonHolder<CrmInteractor>(::CrmInteractor)
}
