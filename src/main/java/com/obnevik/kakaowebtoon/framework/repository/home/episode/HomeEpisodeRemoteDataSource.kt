/*
 * Fetches a content's episode list and its notice from the server and turns each response into
 * HomeEpisodeViewData items for the home episode screen. getEpisodeList runs the API call through
 * ApiHelper.checkCoroutineResponse and passes the result and meta to convertApiDataToViewData.
 * That method builds an ordered list: an optional alive entry, one EpisodeInfo per episode, a
 * filter row and a go-top row. Private helpers derive each episode's status, remaining-time text
 * and tag icon. getContentNotice follows the same call path but reduces the notices to one
 * NoticeInfo, with a blank fallback when the call throws.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toFileSize
import com.obnevik.kakaowebtoon.env.util.toRemainFreeDay
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForHomeTicket
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.constants.toUseType
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.HomeEpisodeApi
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.ContentNoticeApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeEpisodeApiData
import org.koin.java.KoinJavaComponent

class HomeEpisodeRemoteDataSource : HomeEpisodeRemoteDataSourceInterface {

    override suspend fun getEpisodeList(contentId: String): List<HomeEpisodeViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = KoinJavaComponent.get<HomeEpisodeApi>(HomeEpisodeApi::class.java)

                api.getEpisodeList(contentId, 10000, 0, "")

            },
            success = { apiResponse ->
                convertApiDataToViewData(apiResponse.result, apiResponse.meta, contentId)
            }
        )
    }

    /**
     * Returns an empty list when apiData is null. Otherwise contentId must parse as a Long,
     * because toLong throws NumberFormatException when building the alive, filter and go-top rows.
     */
    fun convertApiDataToViewData(apiData: HomeEpisodeApiData?, meta: ApiResult.Meta?, contentId: String): List<HomeEpisodeViewData> {
        val viewList = mutableListOf<HomeEpisodeViewData>()

        apiData?.let {

            // When present, the alive entry is always first in the list. Its downloaded flag is
            // read from EpisodeDownloader at the moment of conversion, so it reflects local state
            // at that time.
            it.alive?.let { alive ->
                viewList.add(
                    HomeEpisodeViewData.AliveInfo(
                        alive.id,
                        contentId.toLong(),
                        alive.title,
                        alive.thumbnailImage,
                        alive.gifImage,
                        alive.aliveFile,
                        alive.fileSize.toFileSize(),
                        alive.fileSize,
                        alive.version,
                        EpisodeDownloader.checkCompleteAlive(contentId.toLong(), alive.id)
                    )
                )
            }

            // An episode is flagged as the first episode when its id equals this value.
            val firstId = it.first?.id

            it.episodes?.forEach { episode ->
                val type = episode.useType.toUseType()

                // readDate falls back to 0 when readDateTime cannot be parsed. isWaitingGidamoo is
                // true only when the raw useType is exactly "WAIT_FOR_FREE_WAITING".
                viewList.add(HomeEpisodeViewData.EpisodeInfo(
                    episodeId = episode.id.toString(),
                    episodeImageUrl = episode.asset?.thumbnailImage,
                    episodeTitle = episode.title,
                    adult = episode.adult,
                    ageLimit = episode.ageLimit,
                    serialStartRegDate = episode.serialStartDateTime.toShortFormat(),
                    useType = type,
                    regDate = convertRegDate(episode.serialStartDateTime, episode.useStartDateTime, episode.useEndDateTime, episode.responseDateTime, type),
                    contentId = episode.contentId,
                    seasonNo = episode.seasonNo.toInt(),
                    seasonEpisodeNo = episode.seasonEpisodeNo.toInt(),
                    status = convertEpisodeStatus(episode.status),
                    useTypeImageUrl = getIconImage(episode.useType, meta?.icons),
                    readable = episode.readable,
                    read = episode.read,
                    isFirstEpisode = firstId == episode.id,
                    readDate = KWDate.getDateFromServerString(episode.readDateTime)?.time ?: 0L,
                    isWaitingGidamoo = "WAIT_FOR_FREE_WAITING" == episode.useType,
                ))
            }

            // The stored preference is used as an index into HomeEpisodeShowType.entries, so a
            // value outside the range throws. FilterInfo gets viewList.size before it is added,
            // which is the number of alive and episode entries. For example, an alive entry plus
            // 30 episodes gives 31.
            HomeEpisodeShowType.entries[CommonPref.get().homeEpisodeShowType].let { showType ->

                viewList.add(HomeEpisodeViewData.FilterInfo(contentId.toLong(), viewList.size, showType = showType)) // 상단의 필터 버튼
            }
            // GoTop is always the last item whenever apiData is non-null.
            viewList.add(HomeEpisodeViewData.GoTop(contentId.toLong()))

        }

        return viewList
    }

    /**
     * Null or unrecognised status strings map to None.
     */
    private fun convertEpisodeStatus(status: String?): EpisodeStatus {
        return when (status) {
            "SELLING" -> EpisodeStatus.Selling
            "STOP_SELLING" -> EpisodeStatus.StopSelling
            else -> EpisodeStatus.None
        }
    }

    /**
     * Only PREVIEW and RENTAL produce text; every other use type returns "". PREVIEW shows the
     * free days left until useEndDateTime and also stays "" when that helper returns null. RENTAL
     * passes responseDateTime along with the end time to compute the remaining rental time.
     */
    private fun convertRegDate(serialStartDateTime: String?, useStartDateTime: String?, useEndDateTime: String?, responseDateTime: String?, useType: EpisodeUseType): String {
        var remainText = ""
        when(useType) {
            EpisodeUseType.PREVIEW -> {
                useEndDateTime?.toRemainFreeDay(KoinHelper.resContext)?.let { text ->
                    remainText = text
                }
            }

            EpisodeUseType.RENTAL -> {
                remainText = useEndDateTime.toRemainTimeForHomeTicket(KoinHelper.resContext, responseDateTime) //남은 대여기간

            }
            else -> {}
        }
        return remainText
    }

    /**
     * Maps the raw useType to its tag icon URL from the response meta. A null or unlisted useType
     * gives "", while a listed type with null icons gives null.
     */
    private fun getIconImage(useType: String?, icons: ApiResult.Icons?): String? {
        useType?.let { useType ->
            return when (useType) {
                "POSSESSION" -> icons?.EPISODE_TAG_POSSESSION
                "RENTAL" -> icons?.EPISODE_TAG_RENTAL
                "WAIT_FOR_FREE" -> icons?.EPISODE_TAG_WAIT_FOR_FREE
                "FREE" -> icons?.EPISODE_TAG_FREE
                else -> ""
            }
        }
        return ""
    }

    /**
     * Any exception from the call or the conversion is caught and replaced by one NoticeInfo with
     * id 0 and null text, so the result always holds exactly one item.
     */
    override suspend fun getContentNotice(contentId: String): List<HomeEpisodeViewData> {
        try {
            return ApiHelper.checkCoroutineResponse(
                call = {
                    val api = KoinHelper.getObj(NewsApi::class.java)
                    api.getContentNotice(contentId)
                },
                success = { apiResponse ->
                    val data = apiResponse.result

                    convertNoticeApiDataToViewData(data)
                }
            )
        } catch (e: Exception) {
            return listOf(
                HomeEpisodeViewData.NoticeInfo(
                id = 0,
                title = null,
                content = null,
                createdDateTime = null,
                updatedDateTime = null
            )
            )
        }
    }

    /**
     * Only the first notice is kept. Null or empty input still yields a single NoticeInfo, with id
     * and contentId set to 0 and null text fields.
     */
    private fun convertNoticeApiDataToViewData(apiData: List<ContentNoticeApiData>?): List<HomeEpisodeViewData> {
        val viewData = if(apiData.isNullOrEmpty()) {
            null
        } else {
            apiData?.get(0)
        }

        return listOf(
            HomeEpisodeViewData.NoticeInfo(
            id = viewData?.id ?: 0,
            contentId = viewData?.contentId ?: 0,
            title = viewData?.title,
            content = viewData?.content,
            createdDateTime = viewData?.createdDateTime,
            updatedDateTime = viewData?.updatedDateTime
        )
        )
    }
}
