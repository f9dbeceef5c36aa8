/*
 * Fetches recommended cards and the ticker from MainApi and converts the API models into view
 * data. getMainRecommendData hands the recommendation response to convertApiDataToViewData, which
 * flattens sections, card groups and cards into one list tagged with experiment values.
 * getTickerData converts the ticker response through convertTickerApiToViewData, which reads seen
 * ticker ids from the shared CommonPref. On success, getTickerData writes the first-show flag back
 * to the same pref.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.recommend

import android.graphics.Color
import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.data.main.MainRecommendApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainRecommendTickerApiData
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.java.KoinJavaComponent

class MainRecommendRemoteDataSource : RemoteViewDataSource<MainRecommendViewData> {
    /**
     * Preferences resolved from Koin once per instance; read for seen ticker ids and written for
     * the ticker first-show flag.
     */
    private val pref: CommonPref = KoinHelper.getObj(CommonPref::class.java)

    suspend fun getMainRecommendData(): List<MainRecommendViewData> {
        // A null result list in the response converts to an empty list.
        return ApiHelper.checkCoroutineResponse(false,
            call = {
                KoinJavaComponent.get<MainApi>(MainApi::class.java).getRecommendDataList()
            },
            success = {
                convertApiDataToViewData(it.result)
            }
        )
    }

    private fun convertApiDataToViewData(apiDataList: List<MainRecommendApiData>?): List<MainRecommendViewData> {
        val recommendList = mutableListOf<MainRecommendViewData>()
        // Experiment values are captured from the first section whose experiment has a non-null
        // key and stamped on each card added from then on; cards from earlier sections keep null
        // values.
        var experimentKey: String? = null
        var experimentGroup: String? = null
        var experimentIdType: String? = null
        apiDataList?.forEach { apiData ->
            if (experimentKey == null) {
                apiData.experiment?.let { experiment ->
                    experimentKey = experiment.experimentKey
                    experimentGroup = experiment.variationKey
                    experimentIdType = experiment.idType
                }
            }
            apiData.cardGroups?.forEach { group ->
                group.cards?.forEachIndexed { index, card ->
                    val content = card.content
                    val additional = card.additional
                    // Cards lacking content or additional data are dropped without renumbering;
                    // index stays the 1-based position in the group's card list, so a group whose
                    // second card is dropped yields indexes 1 and 3.
                    if (content != null && additional != null) {
                        // A missing card id falls back to card.key, then to an empty string, and a
                        // missing webtoon id falls back to "0". Both video URLs are null on
                        // devices flagged by playerDeviceBlackList or when the source string is
                        // empty; otherwise ".mp4" is appended, so "clip" becomes "clip.mp4". The
                        // Adult filter applies only to badgeTypeList.
                        recommendList.add(MainRecommendViewData.RecommendData(
                            recommendId = card.id?:card.key?:"",
                            webtoonId = content.id?:"0",
                            leftTagText = additional.label,
                            leftTagColor = additional.labelBackgroundColor.stringColorToInt(Color.WHITE),
                            titleImageUrl = content.titleImageA,
                            titleImageHeight = content.titleImageAHeight,
                            description = content.catchphraseThreeLines,
                            bgImageUrl = content.backgroundImage.image2xTo1x(),
                            bgColor = content.backgroundColor.stringColorToInt(),
                            characterImageUrl = content.featuredCharacterImageA,
                            characterMovieUrl = if (!UiUtils.playerDeviceBlackList()) content.featuredCharacterAnimation
                                    ?.let { if(it.isEmpty()) null else "$it.mp4" } else null,
                            characterMovieFirstFrame = content.featuredCharacterAnimationFirstFrame,
                            characterMovieLastFrame = content.featuredCharacterAnimationLastFrame,
                            decoImageUrl = content.decorationImage,
                            promotionVideoUrl = if (!UiUtils.playerDeviceBlackList()) additional.video
                                    ?.let { if(it.isEmpty()) null else "$it.mp4" } else null,
                            isEventType = additional.landingType == "EVENT_PAGE",
                            isBridgeType = additional.landingType == "BRIDGE_PAGE",
                            isGidamooPlus = additional.landingType == "GIDAMOO_PLUS",
                            sectionId = apiData.id,
                            index = index + 1,
                            adult = content.adult,
                            linkUrl = SchemeUtils.makeScheme(additional.url),
                            mediaType = additional.mediaType,
                            cardGroupId = card.operationId,
                            badgeMap = BadgeHelper.getBadgeMap(content.badges),
                            badgeTypeList = BadgeHelper.convertBadgeType(content.badges,
                                additional.copy(closableTag = true), true).filterNot{ it is BadgeType.Adult },
                            experimentKey = experimentKey,
                            variationKey = experimentGroup,
                            idType = experimentIdType
                        ))
                    }
                }
            }
        }
        return recommendList
    }

    suspend fun getTickerData(isNew: Boolean): MainTickerViewData {
        val responseCallback = KoinJavaComponent.get<MainApi>(MainApi::class.java).getTickerData(isNew)
        val response = responseCallback
        // A successful response yields data only when an unseen ticker exists; otherwise control
        // falls through to the exception, which then carries the success status code.
        if (response.isSuccessful) {
            val apiData = convertTickerApiToViewData(response.body()?.data)
            if (apiData != null) {
                // The first-show flag is cleared only after a ticker has actually been produced.
                pref.isTickerFirstShow = false
                return apiData
            }
        }
        throw WebtoonException(response.code(), response.message())
    }

    /**
     * Returns the first ticker, in server order, whose id is not in the seen list; returns null
     * for a null list or when every ticker was already seen.
     */
    fun convertTickerApiToViewData(dataList: List<MainRecommendTickerApiData>?): MainTickerViewData? {
        if (dataList == null) {
            return null
        }

        // Tickers the user has already seen are skipped
        val checkList = pref.recentSeenTickerIds?.associateWith { it.length }
        dataList.forEach {
            // Ids are compared as strings through the map keys, and the mapped lengths are never
            // read; a null seen list makes every ticker count as unseen.
            if (checkList?.get(it.id.toString()) == null) {
                // The circle image and the image URL both come from the same thumbnail object.
                val circleImage = it.thumbnailImage
                val image = it.thumbnailImage
                val buttonText = it.buttonText
                // An empty or missing button text is replaced by the crm_ticker_button string
                // resource.
                return MainTickerViewData(
                    id = it.id,
                    title = it.title,
                    body = it.body,
                    circleImage = circleImage?.circleImage,
                    imageUrl = image?.url,
                    landingUrl = it.landingUrl,
                    startDatetime = it.startDatetime,
                    endDatetime = it.endDatetime,
                    buttonText = if (buttonText.isNullOrEmpty())
                        KoinHelper.getResContext().resources.getString(R.string.crm_ticker_button) else buttonText
                )
            }
        }
        return null
    }
}
