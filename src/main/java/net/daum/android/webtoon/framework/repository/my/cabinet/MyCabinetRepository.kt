/*
 * Keeps the user's cabinet list in one shared cache entry and applies edits to it: removing
 * selected items, toggling push alerts, check marks and ticket counts. Each mutating method loads
 * the saved map through getSavedData, replaces or removes entries by key, and returns the map's
 * values as a list. Removal and push toggling call the remote source first and change the map on
 * the computation scheduler only after that call succeeds. Removal also updates like state in the
 * home repositories, posts bus events and writes the memory cache to the file cache.
 */
package net.daum.android.webtoon.framework.repository.my.cabinet

import io.reactivex.Observable
import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonRepository
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonRepository
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/**
 * The constructor is private, so instances come from the companion. A null source falls back to
 * MyCabinetRemoteDataSource, and the local source is always a new MyCabinetLocalDataSource.
 */
class MyCabinetRepository private constructor(
        remoteCabinetDataSource: MyCabinetDataSource?)
    : ListRepository<MyCabinetViewData, String>(MyCabinetLocalDataSource(),
        remoteCabinetDataSource ?: MyCabinetRemoteDataSource()) {

    /**
     * The companion passes its single MyCabinetDataSource argument to the private constructor.
     */
    companion object : SingletonHolderSingleArg<MyCabinetRepository, MyCabinetDataSource>(::MyCabinetRepository) {

        private const val KEY_REPO = "my.cabinet.repo.key"
    }

    /**
     * Every key argument maps to KEY_REPO, so all methods here read and write the same cached map.
     */
    override fun getRepoKey(key: Any?): String = KEY_REPO

    /**
     * The header entry is a default view data object with isHeaderData set to true.
     */
    override fun getHeaderData(): MyCabinetViewData = MyCabinetViewData()
            .apply { isHeaderData = true }


    fun removeCabinets(): Single<List<MyCabinetViewData>> {
        return getSavedData(getRepoKey(), "")
                .flatMap { savedData ->
                    val selectedData = savedData.filterValues { value -> value.isChecked }
                            .keys.toList()

                    // When nothing is checked, the result fails with ERROR_CODE_NO_DATA and the
                    // remote source is never called.
                    return@flatMap if (selectedData.isEmpty()) {
                        Single.error(WebtoonException(WebtoonException.ERROR_CODE_NO_DATA, "Please data selected"))
                    } else {
                        (remoteDataSource as MyCabinetDataSource).removeCabinets(selectedData)
                                .observeOn(WebtoonScheduler.getInstance().computation())
                                .flatMap {
                                    // This runs only after the remote removal succeeds. Any type
                                    // other than the webtoon name is treated as leaguetoon. Ids
                                    // already missing from the map are skipped, with no like
                                    // update and no event.
                                    selectedData.forEach { id ->
                                        savedData.remove(id)?.also { value ->
                                            if (RxEvent.CabinetRemoveEvent.WebtoonType.webtoon.name == value.type) {
                                                HomeWebtoonRepository.getInstance().updateLike(value.contentId, false)
                                            } else {
                                                HomeLeaguetoonRepository.getInstance().updateLike(value.contentId, false)
                                            }
                                            RxBus.getInstance().post(
                                                    RxEvent.CabinetRemoveEvent(value.type, value.contentId))
                                        }
                                    }
                                    // Only the header entry is left
                                    if (savedData.size == 1) {
                                        // If one entry remains, it is removed by HEADER_ID, so
                                        // removing the last two items of header plus two returns
                                        // an empty list rather than a header-only list.
                                        savedData.remove(HEADER_ID)
                                    }
                                    // The edited map is written to the file cache so it matches
                                    // the memory cache.
                                    memoryCacheToFileCache(getRepoKey())
                                    RxBus.getInstance().post(RxEvent.WebtoonLikeEvent(RxEvent.WebtoonLikeEvent.ActionType.removeFromRepo))
                                    Single.just(savedData.values.toList())
                                }
                    }
                }
    }

    fun removeCabinet(contentId: Long, contentType: ContentType): Single<Long> {
        return (remoteDataSource as MyCabinetDataSource)
                .removeCabinet(contentId, contentType)
    }


    fun createCabinet(contentId: Long, contentType: ContentType): Single<Long> {
        return (remoteDataSource as MyCabinetDataSource)
                .createCabinet(contentId, contentType)
    }


    /**
     * The position indexes the map's values in iteration order. An out-of-range position throws
     * inside flatMap and surfaces as an error. A null type is sent as "webtoon".
     */
    fun pushOnOff(position: Int): Single<List<MyCabinetViewData>> {
        return getSavedData(getRepoKey(), "")
                .flatMap { savedData ->
                    val data = savedData.values.elementAt(position)
                    (remoteDataSource as MyCabinetDataSource)
                            .pushOnOff(data.type ?: "webtoon", data.contentId, !data.pushOnOff)
                            .observeOn(WebtoonScheduler.getInstance().computation())
                            .toSingle {
                                // The entry is stored under its cabinet id string, with push state
                                // flipped only after the remote call completes.
                                savedData[data.cabinetId.toString()] = data.copy(pushOnOff = !data.pushOnOff)
                                savedData.values.toList()
                            }
                }
    }

    /**
     * This is local only, with no remote call. The item at the position has its checked flag
     * flipped.
     */
    fun editModeItemCheck(position: Int): Single<List<MyCabinetViewData>> {
        return getSavedData(getRepoKey(), "")
                .flatMap { savedData ->
                    val viewData = savedData.values.elementAt(position)
                    savedData[viewData.cabinetId.toString()] = viewData.copy(isChecked = !viewData.isChecked)
                    return@flatMap Observable.fromIterable(savedData.values)
                            .toList()
                }
    }

    /**
     * filterValues builds a separate map, so writing into savedData here does not change the
     * collection being looped over.
     */
    fun clearItemChecked(): Single<List<MyCabinetViewData>> {
        return getSavedData(getRepoKey(), "")
                .flatMap { savedData ->
                    savedData.filterValues { value -> value.isChecked }
                        .forEach{ data -> savedData[data.key] = data.value.copy(isChecked = false) }
                    return@flatMap Observable.fromIterable(savedData.values)
                            .toList()
                }
    }

    fun refreshUseTicketInfo(webtoonId: Long): Single<List<MyCabinetViewData>> {
        return getSavedData(getRepoKey(), "")
                .flatMap { savedData ->
                    savedData.forEach { entry ->
                        if (entry.value.contentId == webtoonId && "webtoon" == entry.value.type) {
                            // Only webtoon entries matching the id change. For example, a count of
                            // 3 becomes 2 with interval 0. A count of 1 becomes 0, and an interval
                            // of 24 becomes 1440.
                            val availableCount = if (entry.value.gidamooAvailableCount > 1) entry.value.gidamooAvailableCount - 1 else 0
                            val interval = if (entry.value.gidamooAvailableCount > 1) 0 else entry.value.gidamooInterval * 60
                            savedData[entry.key] = entry.value.copy(gidamooAvailableCount = availableCount, gidamooInterval = interval)
                        }
                    }
                    return@flatMap Observable.fromIterable(savedData.values)
                            .toList()
                }
    }

    /**
     * Trims the page to pageSize. For example, 25 items with a pageSize of 20 return the first 20,
     * while 15 items return unchanged.
     */
    fun getDataForSide(repoKey: String, page: Int, pageSize: Int, extras: String): Single<List<MyCabinetViewData>> {
        return getData(repoKey, page, pageSize, extras)
                .flatMap { data ->
                    return@flatMap if (data.size >= pageSize) {
                        Single.just(data.subList(0, pageSize))
                    } else {
                        Single.just(data)
                    }
                }

    }
}
