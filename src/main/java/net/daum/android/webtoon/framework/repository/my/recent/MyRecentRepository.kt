/*
 * Manages edit mode on the cached recent-history list: toggling and clearing per-row check marks
 * and deleting the checked rows through the data source. Each operation reads the one cached map
 * under a fixed key and changes it in place. It then emits the map's values as the new list, so
 * later calls see earlier edits.
 */
package net.daum.android.webtoon.framework.repository.my.recent

import io.reactivex.Single

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/**
 * When no remote source is given, a second local source takes its place, so the remote side is
 * always a MyRecentDataSource.
 */
class MyRecentRepository private constructor(remoteCabinetDataSource: MyRecentDataSource?)
    : ListRepository<MyRecentViewData, Unit>(MyRecentLocalDataSource(), (remoteCabinetDataSource
        ?: MyRecentLocalDataSource())) {

    companion object : SingletonHolderSingleArg<MyRecentRepository, MyRecentDataSource?>(::MyRecentRepository) {
        private const val KEY_REPO = "my.recent.repo.key"
    }

    fun editModeItemCheck(position: Int): Single<List<MyRecentViewData>> {
        return getSavedData(getRepoKey(), Unit)
                .flatMap { cachedData ->
                    val data = cachedData.values.elementAt(position)
                    val key = data.viewDataId
                    data.isChecked = !data.isChecked
                    cachedData[key] = data

                    Single.just(cachedData.values.toList())
                }
    }

    fun clearItemChecked(): Single<List<MyRecentViewData>> {
        return getSavedData(getRepoKey(), Unit)
                .flatMap { cachedData ->
                    val changedData = cachedData.filter { it.value.isChecked }
                    changedData.forEach {
                        val data = it.value
                        val key = it.key
                        data.isChecked = false
                        cachedData[key] = data
                    }

                    Single.just(cachedData.values.toList())
                }
    }

    fun removeRecentDatas() : Single<List<MyRecentViewData>> {
        return getSavedData(getRepoKey(), Unit)
                .flatMap { cachedData ->
                    val filteredKeys = cachedData.filter { it.value.isChecked }.keys.toList()

                    // With nothing checked, the call fails with a no-data error and never reaches
                    // the data source.
                    if (filteredKeys.isEmpty()) {
                        Single.error(WebtoonException(WebtoonException.ERROR_CODE_NO_DATA, "Please data selected"))
                    } else {
                        // The first checked row is sent as the content argument, along with all
                        // checked keys.
                        val dataFiltered : MyRecentViewData = cachedData.filter { it.value.isChecked }.values.first()

                        // The cast holds because the constructor only supplies MyRecentDataSource
                        // instances as the remote source.
                        val dataSource = remoteDataSource as MyRecentDataSource
                        dataSource.removeRecentDatas(filteredKeys, dataFiltered)
                                .observeOn(WebtoonScheduler.getInstance().computation())
                                .toSingle {
                                    // The cache changes only after the deletion completes, so a
                                    // failed deletion keeps every row and check mark.
                                    filteredKeys.forEach { cachedData.remove(it) }
                                    // only header and footer left
                                    cachedData.let {
                                        // For example, header, two items and footer with both
                                        // items checked leave two entries. These are cleared, so
                                        // an empty list is emitted.
                                        if (it.size <= 2) {
                                            it.clear()
                                        }
                                    }
                                    cachedData.values.toList()
                                }
                    }
                }
    }

    override fun getHeaderData(): MyRecentViewData? {
        return null
    }

    /**
     * The key argument is ignored, so every call shares the one cache entry.
     */
    override fun getRepoKey(key: Any?): String {
        return KEY_REPO
    }
}
