/*
 * Defines the cabinet list source, whose extras type is String. It adds calls to add or remove one
 * entry by content id and type, remove many by cabinet id, and switch push notifications.
 */
package net.daum.android.webtoon.framework.repository.my.cabinet

import io.reactivex.Completable
import io.reactivex.Single
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.repository.ListDataSource

/**
 * 보관함 관련 데이터 소스
 */
interface MyCabinetDataSource : ListDataSource<MyCabinetViewData, String> {
    fun createCabinet(contentId : Long, contentType: ContentType) : Single<Long>
    fun removeCabinet(contentId : Long, contentType: ContentType) : Single<Long>
    fun removeCabinets(cabinetIdList : List<String>) : Single<Int>
    fun pushOnOff(cabinetType : String, contentId : Long, pushOnOff: Boolean) : Completable
}
