/*
 * Fetches the offer wall from the ad manager and turns it into Trevi list rows. A result with ads
 * gives a total amount row followed by one main row per ad. A result with no ads, or a failed
 * request, gives message rows instead. Failures are folded into an ERROR message list, so callers
 * always receive a list rather than an error. Saving and removal do nothing here, and page,
 * pageSize and extras are ignored.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.list

import io.reactivex.Single
import net.daum.android.webtoon.advertisement.domain.OfferWall
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper

class TreviListRemoteDataSource : TreviListDataSource {
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit)
            : Single<List<TreviListViewData>> {
        AdManagerHelper.setNetworkInfo(AppContextHolder.getContext())
        return AdManagerHelper.loadOfferWall().flatMap<List<TreviListViewData>> { response ->
            when (response) {
                is AdApiResponse.AdApiSuccess<*> -> {
                    Single.just(convertApiDataToListViewData(response.result as OfferWall?))
                }
                is AdApiResponse.AdApiFailure -> {
                    // An API failure becomes an error here only so that onErrorReturn below
                    // replaces it with the message list.
                    Single.create { e -> e.onError(WebtoonException(response.errorMessage)) }
                }
            }
        }.onErrorReturn {
            // Any error in the chain lands here, including one thrown during conversion, and
            // yields a single ERROR message row.
            val list = mutableListOf<TreviListViewData>()
            list.add(TreviListViewData.TreviListMessage(AppContextHolder.getContext().getString(R.string.error_general_message), TreviListViewData.TreviListMessageType.ERROR))
            return@onErrorReturn list
        }
    }

    private fun convertApiDataToListViewData(apiDatas: OfferWall?): MutableList<TreviListViewData> {
        val list = mutableListOf<TreviListViewData>()

        // A null offer wall, or a null or empty ads list, yields exactly two rows: a zero total
        // and the NODATA message.
        if (apiDatas == null || apiDatas.ads.isNullOrEmpty()) {
            list.add(TreviListViewData.TreviListTotalAmount(0))
            list.add(TreviListViewData.TreviListMessage(AppContextHolder.getContext().getString(R.string.cash_no_data_message), TreviListViewData.TreviListMessageType.NODATA))
            return list
        } else {
            // Sums rewardAmount over ads not yet joined. For example, 100 from an unjoined ad and
            // 50 from a joined one give a total of 100.
            var totalAmount: Long = 0
            apiDatas.ads?.forEach {
                if (!it.rewardJoin) {
                    totalAmount += it.rewardAmount
                }
            }
            list.add(TreviListViewData.TreviListTotalAmount(totalAmount))

            // Each main row also carries the computed total. A missing priority defaults to 0 and
            // a missing rewardJoin to false.
            apiDatas.ads?.map {
                TreviListViewData.TreviListMainData(it.dspContentId
                        , it.contentSeq
                        , AdManagerHelper.isSupportAd(it.impType)
                        , it.priority ?: 0
                        , it.thumbnailUrl
                        , it.rewardUnit
                        , it.rewardAmount
                        , it.rewardJoin ?: false
                        , it.askVimp
                        , it.askClick
                        , totalAmount
                        , it.listTitle
                        , it.mission?.title
                )
            }?.let {
                it.forEach {
                    list.add(it)
                }
            }
        }
        return list
    }

    override fun saveDatas(repoKey: String, dataLists: List<TreviListViewData>) {
        //remote에서는 로컬 저장하지 않음
    }

    override fun removeDatas(repoKey: String) {

    }
}
