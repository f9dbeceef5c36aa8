/*
 * Keeps the cabinet list in the file cache and gives Gson its element type for reading it back. Of
 * the cabinet-changing calls, only pushOnOff succeeds here; the other three return errors at once.
 */
package net.daum.android.webtoon.framework.repository.my.cabinet

import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MyCabinetLocalDataSource : FileCacheDataSource<MyCabinetViewData, String>(), MyCabinetDataSource {

    /**
     * The repoKey is ignored, so every request reads and writes one shared cache entry.
     */
    override fun getCacheKey(repoKey : String): String = "webtoon/my/cabinet"

    /**
     * The anonymous subclass keeps the generic List<MyCabinetViewData> type at runtime so Gson can
     * rebuild the list.
     */
    override fun getCacheDataType(): TypeToken<List<MyCabinetViewData>> =
            object : TypeToken<List<MyCabinetViewData>>() {}

    /**
     * Cabinet changes are carried out only by the remote source. These local versions call no
     * service and fail with a WebtoonException.
     */
    override fun createCabinet(contentId : Long, contentType: ContentType): Single<Long>
            = Single.error(WebtoonException("createCabinet error"))

    /**
     * Unlike the other changes, this completes at once without doing anything.
     */
    override fun pushOnOff(cabinetType : String, contentId : Long, pushOnOff: Boolean): Completable
        = Completable.complete()

    override fun removeCabinet(contentId : Long, contentType: ContentType): Single<Long>
            = Single.error(WebtoonException("removeCabinet error"))

    override fun removeCabinets(cabinetIdList: List<String>): Single<Int>
            = Single.error(WebtoonException("removeCabinets error"))
}
