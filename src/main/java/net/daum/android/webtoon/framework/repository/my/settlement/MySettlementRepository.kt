/*
 * Serves the settlement list as a single shared repository that pairs the file cache with a remote
 * source.
 */
package net.daum.android.webtoon.framework.repository.my.settlement

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

/**
 * A null or omitted remote source falls back to MySettlementRemoteDataSource; the local source is
 * always the file cache.
 */
class MySettlementRepository private constructor(remoteDataSource: MySettlementDataSource? = null) : ListRepository<MySettlementViewData, Unit>(
    MySettlementLocalDataSource(), remoteDataSource ?: MySettlementRemoteDataSource()) {
    override fun getRepoKey(key: Any?): String {
        return KEY_REPO
    }

    override fun getHeaderData(): MySettlementViewData? {
        return null
    }

    companion object : SingletonHolderSingleArg<MySettlementRepository, MySettlementDataSource>(::MySettlementRepository) {
        private const val KEY_REPO = "my.settlemnt.repo.key"
    }
}
