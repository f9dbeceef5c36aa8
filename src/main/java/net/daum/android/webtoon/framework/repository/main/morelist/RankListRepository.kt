/*
 * Builds the rank list repository from a file-cache local source and a remote source; when the
 * singleton factory receives null, RankListRemoteDataSource is used.
 */
package net.daum.android.webtoon.framework.repository.main.morelist

import kotlin.Unit
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

/**
 * 목록화면에 표시할 데이타를 가져오는 Repository
 */
class RankListRepository private constructor(
        remoteCabinetDataSource: RankListDataSource?
) : ListRepository<RankListViewData, Unit>(RankListLocalDataSource(), remoteCabinetDataSource ?: RankListRemoteDataSource()) {
    /**
     * Ignores key and always returns "main:ranklist", so every request shares one cache entry.
     */
    override fun getRepoKey(key: Any?): String {
        return REPO_KEY
    }

    /**
     * The header is an empty item whose only setting is isHeaderData.
     */
    override fun getHeaderData(): RankListViewData? {
        return RankListViewData().apply {
            isHeaderData = true
        }
    }

    companion object : SingletonHolderSingleArg<RankListRepository, RankListDataSource>({
        RankListRepository(it)
    }) {
        private const val REPO_KEY = "main:ranklist"
    }
}
