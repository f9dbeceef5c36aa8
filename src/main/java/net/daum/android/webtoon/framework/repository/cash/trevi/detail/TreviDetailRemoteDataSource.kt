/*
 * Calls AdManagerHelper for the bridge data and for the apply action, then maps each AdApiResponse
 * into view data. Success results are converted locally, while failures and empty results become
 * failing Singles built by the OnSubscribe classes. For the bridge, only the first ad of the
 * OfferWall is expanded into an ordered list of header, top image, main data and one section per
 * explanation entry.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.detail

import io.reactivex.Single
import net.daum.android.webtoon.advertisement.domain.ApplyResponse
import net.daum.android.webtoon.advertisement.domain.OfferWall
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper

/**
 * Trevi detail 에 대한 remote data source
 */
class TreviDetailRemoteDataSource {

    /**
     * Example: one ad with two explanation entries gives five items. A null result, a null or
     * empty ads list gives an empty list, which becomes the no-data error.
     */
    fun getBridgeData(contentSeq: Long): Single<ArrayList<TreviDetailViewData>> {
        return AdManagerHelper.loadBridge(contentSeq)
                .flatMap { apiResponse ->
        	        when (apiResponse) {
            	        is AdApiResponse.AdApiSuccess -> {
		                    val viewList = convertApiDataToViewData(apiResponse.result as OfferWall?)
                            if (viewList.isEmpty()) {
                                Single.create(BridgeNoDataOnSubscribe)
                            } else
		                        Single.just(viewList)
                        }
	                    is AdApiResponse.AdApiFailure ->
                            Single.create(BridgeErrorOnSubscribe(apiResponse))
                    }
                }
    }

    /**
     * A success with a null result does not fail; it emits a default RewardApplyData.
     */
    fun applyTrevi(dspContentId: Long, clickTrackKey: String, packageName: String?): Single<TreviDetailViewData.RewardApplyData> {
        return AdManagerHelper.applyTrevi(dspContentId, clickTrackKey, packageName)
                .flatMap {  apiResponse ->
                    when (apiResponse) {
                        is AdApiResponse.AdApiSuccess -> {
                            val viewData = convertApplyDataToViewData(apiResponse.result as ApplyResponse?)
                            Single.just(viewData)
                        }
                        is AdApiResponse.AdApiFailure ->
                            Single.create(ApplyTreviErrorOnSubscribe(apiResponse))
                    }
                }
    }

    private fun convertApplyDataToViewData(apiData: ApplyResponse?): TreviDetailViewData.RewardApplyData {
        // This default instance is returned only when apiData is null; otherwise it is discarded.
        val rewardApplyData = TreviDetailViewData.RewardApplyData()

        return if (apiData != null)
        TreviDetailViewData.RewardApplyData(
            finalUrl = apiData.finalUrl,
            resultCode = apiData.resultCode,
            message = apiData.message,
            responseTime = apiData.responseTime,
            appPackage = apiData.appPackage,
            endDate = apiData.endDate,
            expDate = apiData.expDate
        ) else
            rewardApplyData
    }

    private fun convertApiDataToViewData(apiData: OfferWall?): ArrayList<TreviDetailViewData>{
        val viewList = ArrayList<TreviDetailViewData>()

        // Only the first ad is used; any further ads in the list are ignored.
        apiData?.ads?.takeIf { it.isNotEmpty() }?.get(0)?.let {
            viewList.add(
                TreviDetailViewData.DetailHeader().apply {
                    this.isHeaderData = true
                }
            )
            viewList.add(
                TreviDetailViewData.DetailTopImage(
                    thumbnailUrl = it.thumbnailUrl
                )
            )
            viewList.add(
                TreviDetailViewData.DetailMainData(
                    dspContentId = it.dspContentId,
                    contentSeq = it.contentSeq,
                    thumbnailUrl = it.thumbnailUrl,
                    rewardUnit = it.rewardUnit,
                    rewardAmount = it.rewardAmount,
                    rewardJoin = it.rewardJoin,
                    title = it.listTitle,
                    copy = it.mission?.title,
                    viewTrackKey = it.askVimp,
                    clickTrackKey = it.askClick,
                    isCpi = AdManagerHelper.getAdType(it.impType) == AdManagerHelper.AdType.CPI,
                    packageName = it.integrationInfos?.lastOrNull{ it.key == "package_name_android" }?.value ?: ""
                )
            )
            // A null detail or explanationList adds no sections, leaving the three fixed items.
            it.detail?.explanationList?.let {
                val list = it.map { TreviDetailViewData.DetailSectionData(type = it.type, headline = it.headline, contents = it.contents) }
                viewList.addAll(list)
            }
        }

        return viewList
    }
}
