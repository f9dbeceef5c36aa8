/*
 * Holds the campaign list for the cash screen through a local file cache and a remote ad source.
 * It adds a header row and uses one fixed repo key. Its two lookups read the saved data map keyed
 * by strings. refreshCampaignData edits that map in place, writes it to the file cache, then posts
 * a reload event.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.list

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListHeader
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListMainData
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListTotalAmount

/**
 * A null source falls back to the remote source. The local side is always the file cache.
 */
class CampaignListRepository private constructor(campaignListDataSource: CampaignListDataSource?) :
		ListRepository<CampaignListViewData, Unit>(CampaignListLocalDataSource(), campaignListDataSource ?: CampaignListRemoteDataSource()) {

	/**
	 * Creation goes through SingletonHolderSingleArg with this private constructor.
	 */
	companion object : SingletonHolderSingleArg<CampaignListRepository, CampaignListDataSource>(::CampaignListRepository) {
		private const val KEY_REPO = "cash.campaign.repo.key"
	}

	/**
	 * Marked as a header so the list base can tell it apart from data rows.
	 */
	override fun getHeaderData(): CampaignListViewData {
		return CampaignListHeader().apply {
			this.isHeaderData = true
		}
	}

	/**
	 * The argument is ignored, so all callers share KEY_REPO.
	 */
	override fun getRepoKey(key: Any?): String {
		return KEY_REPO
	}

	/**
	 * @brief 캐쉬 지급한 경우 Totalmount 업데이트 및 read 만 필드를 수정한다.
	 * @param campaignId 조회할 대상 id
	 * @return 수정하는 Disposable 객체
	 */
	fun refreshCampaignData(campaignId: Long): Disposable {
		// The caller owns the returned Disposable. Nothing happens if the total row or the
		// campaign row is absent.
		return getSavedData(getRepoKey(), Unit).subscribe { listViewDatas ->
			val totalAmount = listViewDatas["cash_campaign_total_amount"] as? CampaignListTotalAmount
			if (totalAmount != null) {
				val contentData = listViewDatas[campaignId.toString()] as? CampaignListMainData
				contentData?.let {
					// Already-rewarded campaigns return early, so a reward is never subtracted
					// twice.
					if (it.rewardJoin) {
						return@subscribe
					}

					var amount = totalAmount.totalAmount - it.rewardAmount
					// Clamped at zero: a total of 500 with a reward of 700 gives -200, which is
					// stored as 0.
					amount = if (amount < 0) 0 else amount
					listViewDatas["cash_campaign_total_amount"] = totalAmount.copy(totalAmount = amount.toInt())
					listViewDatas[campaignId.toString()] = contentData.copy(rewardJoin = true)

					// Runs after both map entries are replaced, so the file gets the updated total
					// and flag.
					memoryCacheToFileCache(getRepoKey())

					RxBus.getInstance().post(RxEvent.CashCampaignListReload())
				}
			}
		}
	}

	/**
	 * @brief 저장된 캠페인 데이터에서 지정된 campaignId의 데이터를 조회한다.
	 * @param campaignId 조회할 대상 id
	 * @return 조회된 결과를 반환하는 Single 객체
	 */
	fun getCampaignData(campaignId: Long): Single<CampaignListMainData> {
		return getSavedData(getRepoKey(), Unit)
				.flatMap {
					// A missing id throws inside flatMap, so the Single fails. A row that is not
					// main data fails at the cast below.
					val contentData = it[campaignId.toString()]
							?: throw NullPointerException("null cannot be cast to non-null type net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData.CampaignListMainData")
					Single.just(contentData as CampaignListMainData)
				}
	}
}
