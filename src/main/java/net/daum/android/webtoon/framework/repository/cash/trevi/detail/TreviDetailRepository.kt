/*
 * Singleton repository for the detail screen that owns one TreviDetailRemoteDataSource. getPreData
 * builds a provisional three-item list from the list repository's item for a dspContentId. Bridge
 * loading and applying go straight to the remote source.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.detail

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListRepository
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListViewData

/**
 * Trevi detail 에 대한 repository.
 */
class TreviDetailRepository {

    /**
     * Created once per repository, so the singleton shares a single remote source.
     */
    private val remoteDataSource: TreviDetailRemoteDataSource = TreviDetailRemoteDataSource()

    // 싱글톤 인스턴스 제공
    companion object : SingletonHolder<TreviDetailRepository>({ TreviDetailRepository() })

    /**
     * A null list item maps to an empty list rather than an error.
     */
    fun getPreData(dspContentId: Long): Single<List<TreviDetailViewData>> {
        return TreviListRepository.getInstance().getTreviData(dspContentId)
                .flatMap { preData ->
                    Single.just(convertApiDataToListViewData(preData))
                }
    }

    private fun convertApiDataToListViewData(listPreData: TreviListViewData.TreviListMainData?): List<TreviDetailViewData> {
        if (listPreData == null) return emptyList()

        // Track keys, isCpi and packageName are not in the list data, so they keep their
        // constructor defaults here.
        val mainData = TreviDetailViewData.DetailMainData(
                dspContentId = listPreData.dspContentId,
                contentSeq = listPreData.contentSeq,
                thumbnailUrl = listPreData.thumbnailUrl,
                rewardUnit = listPreData.rewardUnit,
                rewardAmount = listPreData.rewardAmount,
                rewardJoin = listPreData.rewardJoin,
                title = listPreData.title,
                copy = listPreData.subTitle)

        val viewList = ArrayList<TreviDetailViewData>()
        // Same order as the first three items of the remote bridge list: header flagged as header
        // data, top image from the same thumbnail, then the main data.
        viewList.add(
                TreviDetailViewData.DetailHeader().apply {
                    this.isHeaderData = true
                }
        )
        viewList.add(
                TreviDetailViewData.DetailTopImage(
                        thumbnailUrl = mainData.thumbnailUrl
                )
        )
        viewList.add(
                mainData
        )
        return viewList
    }

    fun getBridgeData(contentSeq: Long): Single<ArrayList<TreviDetailViewData>> {
        return remoteDataSource.getBridgeData(contentSeq)
    }

    fun applyTrevi(dspContentId: Long, clickTrackKey: String, packageName: String?): Single<TreviDetailViewData.RewardApplyData> {
        return remoteDataSource.applyTrevi(dspContentId, clickTrackKey, packageName)
    }
}
