/*
 * Contract for loading the user's info as one asynchronous result.
 */
package net.daum.android.webtoon.framework.repository.my.info

import io.reactivex.Single

interface MyInfoDataSource {
    fun getMyInfoData(): Single<MyInfoViewData>
}
