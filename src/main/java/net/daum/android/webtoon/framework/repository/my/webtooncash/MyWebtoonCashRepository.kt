/*
 * Pairs the file cache source with a remote source through the list repository base class. Its
 * constructor is private, so instances come through the companion holder. Passing null selects
 * MyWebtoonCashRemoteDataSource. Every lookup shares one repository key, and no header row is
 * supplied.
 */
package net.daum.android.webtoon.framework.repository.my.webtooncash

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

class MyWebtoonCashRepository private constructor(
    remoteMyWebtoonCashDataSource: MyWebtoonCashDataSource? = null
) :
    ListRepository<MyWebtoonCashViewData, Unit>(
        MyWebtoonCashLocalDataSource(),
        remoteMyWebtoonCashDataSource ?: MyWebtoonCashRemoteDataSource()
    ) {

    companion object :
        SingletonHolderSingleArg<MyWebtoonCashRepository, MyWebtoonCashDataSource?>(
            ::MyWebtoonCashRepository
        ) {
        private const val KEY_REPO = "my.webtoon.cash.repo.key"
    }

    /**
     * The key argument is ignored, so all callers share KEY_REPO.
     */
    override fun getRepoKey(key: Any?): String {
        return KEY_REPO
    }

    override fun getHeaderData(): MyWebtoonCashViewData? {
        return null
    }

}
