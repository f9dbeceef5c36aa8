/*
 * Serves the Trevi list through the shared list repository, pairing the file cache with a remote
 * source. It also offers two lookups on the saved data by content id. refreshTreviData marks one
 * ad as joined, lowers the stored total by that ad's reward, persists the change and posts a
 * reload event. getTreviData reads a single row.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.list

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.ListRepository

class TreviListRepository private constructor (
        cashTreviListDataSource: TreviListDataSource?
) : ListRepository<TreviListViewData, Unit>(
        TreviListLocalDataSource(),
        cashTreviListDataSource ?: TreviListRemoteDataSource()
) {
    /**
     * Ignores key, so all callers share the same saved data.
     */
    override fun getRepoKey(key: Any?): String {
        return KEY_REPO
    }

    override fun getHeaderData(): TreviListViewData {
        val header = TreviListViewData.TreviListHeader()
        header.isHeaderData = true
        return header
    }

    /**
     * Holds one shared instance. A null data source argument falls back to
     * TreviListRemoteDataSource.
     */
    companion object : SingletonHolderSingleArg<TreviListRepository, TreviListDataSource?>(::TreviListRepository) {
        private const val KEY_REPO = "cash.trevi.repo.key"
    }

    fun refreshTreviData(dspContentId: Long): Disposable {
        return getSavedData(getRepoKey(), Unit).subscribe {
            // Stops silently if either the total row or the item row is missing from the saved
            // data.
            var totalAmount: TreviListViewData.TreviListTotalAmount = it.get("cash_trevi_total_amount") as? TreviListViewData.TreviListTotalAmount ?: return@subscribe
            val item: TreviListViewData.TreviListMainData = it.get(dspContentId.toString()) as? TreviListViewData.TreviListMainData
                    ?: return@subscribe

            if (item.rewardJoin) {
                return@subscribe //이미 참여한 항목
            }
            // For example, a total of 300 and a reward of 100 leave 200. A total of 50 and a
            // reward of 80 would go negative, so the result is clamped to 0.
            var prevAmount = totalAmount.totalAmount - item.rewardAmount

            if(prevAmount < 0){
                prevAmount = 0
            }
            //refresh totalAmount
            totalAmount = totalAmount.copy(prevAmount)
            it.put("cash_trevi_total_amount", totalAmount)

            //refresh item
            val updatedItem = item.copy(rewardJoin = true)
            it.put(dspContentId.toString(), updatedItem)

            // Runs after both puts, so the stored entries already reflect the join before
            // listeners reload.
            memoryCacheToFileCache(getRepoKey())

            RxBus.getInstance().post(RxEvent.CashTreviListReload())
        }
    }

    fun getTreviData(dspContentId: Long): Single<TreviListViewData.TreviListMainData> {

        return getSavedData(getRepoKey(), Unit).flatMap {
            // This is a hard cast, so a missing or non-main entry makes the Single fail instead of
            // emitting.
            Single.just(it[dspContentId.toString()] as TreviListViewData.TreviListMainData)
        }
    }


}
