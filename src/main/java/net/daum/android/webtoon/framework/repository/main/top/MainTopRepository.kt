/*
 * Serves the main top screen list through a singleton repository that pairs a file-backed local
 * source with a remote one, using MainTopRemoteDataSource when no remote source is given.
 * getMainTopDataList loads the data, rereads the saved cache, retitles the targeted promotion
 * category by login state, writes the memory cache back to file and returns the cached values.
 */
package net.daum.android.webtoon.framework.repository.main.top

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.ListRepository

class MainTopRepository private constructor(remoteCabinetDataSource: MainTopDataSource?) : ListRepository<MainTopViewData, Unit>(
        localDataSource = MainTopLocalDataSource(),
        remoteDataSource = (remoteCabinetDataSource ?: MainTopRemoteDataSource())) {

    companion object : SingletonHolderSingleArg<MainTopRepository, MainTopDataSource>(::MainTopRepository) {
        private const val KEY_REPO = "main.top.repo.key"
    }

    fun getMainTopDataList() : Single<List<MainTopViewData>> {
        // Requests page 1 with size 1000, then ignores that result and reads the saved cache for
        // the same key, so the list returned is whatever the cache holds after the load.
        return getData(getRepoKey(), 1, 1000, Unit).flatMap {
            getSavedData(getRepoKey(), Unit)
        }.map { cacheData ->
            (cacheData[MainTopViewData.KEY_TARGET_PROMOTION_CATEGORY] as? MainTopViewData.TopCategoryForTPS)?.let {
                // When logged in, the title becomes the user's name and a fixed subtitle is set.
                // When logged out, only the title changes, so the subtitle keeps its cached value.
                // The file cache is rewritten only when the promotion entry is present.
                val copySortedCategoryList = if (WebtoonUserManager.instance.isLogin) {
                    it.copy(categoryTitle = "${WebtoonUserManager.instance.webtoonUser.name}", categorySubTitle = "님을 위한 선물")
                } else {
                    it.copy(categoryTitle = "당신만을 위한 선물")
                }
                cacheData[MainTopViewData.KEY_TARGET_PROMOTION_CATEGORY] = copySortedCategoryList
                memoryCacheToFileCache(getRepoKey())
            }
            cacheData.values.toList()
        }
    }

    /**
     * Every key maps to the same constant, so all main top data shares one cache slot.
     */
    override fun getRepoKey(key: Any?): String = KEY_REPO

    override fun getHeaderData(): MainTopViewData =
            MainTopViewData.TopHeader().apply { isHeaderData = true }

    override fun getFooterData(): MainTopViewData =
            MainTopViewData.TopFooter()
}
