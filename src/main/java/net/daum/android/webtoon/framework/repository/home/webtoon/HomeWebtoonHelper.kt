/*
 * Runs a forced reload of one webtoon's home data and reports only whether it failed.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import io.reactivex.disposables.Disposable

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

object HomeWebtoonHelper {
    fun preLoadHomeWebtoon(webtoonId: Long, callback: (Throwable?) -> Unit): Disposable {
        // For id 42 the key is "home:webtoon:42", and this one string is used both to clear and to
        // load.
        val key = String.format("home:webtoon:%s", webtoonId)

        // Refresh and cache clearing run before getData, so the load starts only after both calls
        // return.
        HomeWebtoonRepository.getInstance().refreshData()
        HomeWebtoonRepository.getInstance().clearCacheData(key)

        return HomeWebtoonRepository.getInstance().getData(
            key,
            1,
            1000,
            webtoonId
        )
            .observeOn(WebtoonScheduler.getInstance().computation())
            .subscribe { _, error -> callback(error) }
    }
}
