/*
 * Loads campaigns from the ad API and turns the response into list items: a total-amount row
 * first, then one main row per campaign. When there are no campaigns, a no-data message follows
 * the total row. Any failure becomes a single error-message row, so the returned Single does not
 * fail. Saving and removing do nothing here.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.list

import io.reactivex.Single
import net.daum.android.webtoon.advertisement.domain.Campaigns
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListMainData
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListMessage
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListMessageType
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListTotalAmount

class CampaignListRemoteDataSource : CampaignListDataSource {

	/**
	 * repoKey, page, pageSize and extras are unused; each call loads the full campaign set.
	 */
	override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<CampaignListViewData>> {
		return AdManagerHelper.loadCampaigns()
				.flatMap {
					when (it) {
						is AdApiResponse.AdApiSuccess<Campaigns> -> {
							Single.just(convertApiDataToListViewData(it.result))
						}
						is AdApiResponse.AdApiFailure<Campaigns> -> {
							// An API failure is raised as a WebtoonException so that the
							// onErrorReturn below handles it the same way as a transport error.
							Single.create<List<CampaignListViewData>> { emitter ->
								emitter.onError(WebtoonException(it.errorMessage))
							}
						}
					}
				}
				.onErrorReturn {
					// Catches every upstream error and emits a one-item list holding the general
					// error text with type ERROR.
					arrayListOf(CampaignListMessage(AppContextHolder.getContext().getString(R.string.error_general_message), CampaignListMessageType.ERROR))
				}
	}

	/**
	 * 광고 API의 DTO 데이터를 리스트에서 사용될 데이타로 변환한다.
	 *
	 * @param apiDatas 광고 API에서 가져온 DTO 데이터
	 * @return 리스트에서 사용될 데이터
	 */
	private fun convertApiDataToListViewData(apiDatas: Campaigns?): ArrayList<CampaignListViewData> {
		val listViewDatas = arrayListOf<CampaignListViewData>()

		// A null response, null campaigns or an empty list all take this branch. The result is
		// then [total 0, NODATA message].
		if (apiDatas?.campaigns.isNullOrEmpty()) {

			listViewDatas.add(CampaignListTotalAmount(0))
			listViewDatas.add(CampaignListMessage(AppContextHolder.getContext().getString(R.string.cash_no_data_message), CampaignListMessageType.NODATA))

		} else {

			// A missing totalAmount gives 0. The value passes through toInt before it is stored.
			val totalAmount = apiDatas?.totalAmount?.toInt() ?: 0
			listViewDatas.add(CampaignListTotalAmount(totalAmount))

			val mainCampaignDatas = apiDatas?.campaigns?.map {
				// Missing mission episode and reward amount default to 0. rewardJoin is true only
				// when userStatus is exactly "complete".
				CampaignListMainData(
						campaignId = it.id,
						title = it.title,
						startDate = it.startDate,
						endDate = it.endDate,
						copy = it.copy,
						image = it.image,
						manual = it.manual,
						notice = it.notice,
						episodeId = it.mission?.webtoonEpisodeId ?: 0,
						rewardAmount = it.rewardAmount ?: 0,
						rewardUnit = it.rewardUnit,
						rewardJoin = (it.userStatus == "complete")
				)
			}

			mainCampaignDatas?.let {
				listViewDatas.addAll(it)
			}
		}

		return listViewDatas
	}

	/**
	 * The remote source keeps nothing. Writes go to the local source held by the repository.
	 */
	override fun saveDatas(repoKey: String, dataLists: List<CampaignListViewData>) {}

	override fun removeDatas(repoKey: String) {}

}
