/*
 * Shared repository for the campaign detail screen. getPreData builds a partial list from the
 * entry held by CampaignListRepository. getCampaign loads the full detail from the server and
 * keeps its main data. applyCampaign then uses that main data to fill in the mission episode id.
 * So getCampaign should succeed before applyCampaign runs, and clearCacheData discards the kept
 * data.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.detail

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListRepository
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData

class CampaignDetailRepository {

    /**
     * There is one shared instance, so mainData persists across callers until clearCacheData is
     * called.
     */
    companion object: SingletonHolder<CampaignDetailRepository>({
        CampaignDetailRepository()
    })

    /**
     * Only getCampaign sets this field, and only applyCampaign reads it.
     */
    private var mainData: CampaignDetailViewData.DetailMainData? = null
    private val remoteDataSource = CampaignDetailRemoteDataSource()

    fun clearCacheData() {
        mainData = null
    }

    /**
     * 보상 목록에서 전달받은 정보를 상세화면에서 쓰일 데이터로 변환하여 반환한다.
     */
    fun getPreData(campaignId: Long): Single<List<CampaignDetailViewData>> {
        return CampaignListRepository.getInstance().getCampaignData(campaignId)
                .flatMap {
                    Single.just(convertApiDataToListViewData(it))
                }
    }

    /**
     * 보상 목록 데이터를 상세화면 표시 데이터로 변환한다.
     */
    private fun convertApiDataToListViewData(listPreData: CampaignListViewData.CampaignListMainData?): List<CampaignDetailViewData> {
        // A missing list entry gives an empty list, not an error.
        listPreData ?: return emptyList()
        val mainData = CampaignDetailViewData.DetailMainData(listPreData.campaignId,
                listPreData.image,
                listPreData.rewardUnit,
                listPreData.rewardAmount,
                listPreData.title,
                listPreData.copy,
                listPreData.episodeId,
                listPreData.rewardJoin)

        val items = mutableListOf<CampaignDetailViewData>()
        // This keeps the same image-then-main order as the server list but has no text sections.
        items.add(CampaignDetailViewData.DetailTopImage(mainData.thumbnailUrl))
        items.add(mainData)

        return items

    }


    /**
     * 서버에 캠페인 상세 데이터를 요청하고 메인 데이터를 보관한다.
     */
    fun getCampaign(campaignId: Long): Single<List<CampaignDetailViewData>> {
        return remoteDataSource.getCampaign(campaignId)
                .flatMap {
                    // first() throws if no DetailMainData is present, and the Single then fails.
                    // Non-empty lists from the remote source always contain one.
                    mainData = it.filterIsInstance<CampaignDetailViewData.DetailMainData>().first()
                    Single.just(it)
                }
    }

    fun applyCampaign(campaignId: Long): Single<CampaignDetailViewData.RewardApplyData> {
        return remoteDataSource.applyCampaign(campaignId)
                .map {
                    // If getCampaign has not succeeded, or the cache was cleared, the episode id
                    // falls back to 0.
                    it.copy(missionEpisodeId = mainData?.webtoonEpisodeId ?: 0L)
                }
    }


}
