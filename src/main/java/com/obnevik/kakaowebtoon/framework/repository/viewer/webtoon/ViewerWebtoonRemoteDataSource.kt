/*
 * Loads the data for one webtoon episode's viewer through ViewerApi and turns each raw response
 * into ViewerWebtoonViewData items. Each suspend method puts its api call inside
 * ApiHelper.checkCoroutineResponse, casts the untyped result to its response type in the success
 * block, and hands it to a public convert function. That function maps fields, fills defaults for
 * nulls and mostly returns a list, which is empty when the body is null. Ads, best comments,
 * review and recommendations pass a leading false flag to checkCoroutineResponse; the others do
 * not. Media loading is the one flow that carries state across the call: the nonce and timestamp
 * sent in the request body are reused afterwards to derive the key attached to every image.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.stringColorToInt
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainFreeDay
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForEpisode
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.toPassType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.toUseType
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.crypto.SimpleCryptor
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.ViewerApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentApiData
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerAsset
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerCompactContentApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeLinksApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodePassApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeResourcesApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeReviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerMostSimilarRecommendationApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerMyReviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerPageNovelApiData
import com.obnevik.kakaowebtoon.serverapi.request.ViewerEpisodeBody
import com.obnevik.kakaowebtoon.serverapi.request.ViewerMyReviewBody
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.apache.commons.lang.RandomStringUtils
import org.koin.java.KoinJavaComponent
import java.security.SecureRandom
import java.util.Date

/**
 * Has no constructor arguments and takes all of its collaborators from Koin. A Koin context must
 * therefore be running before an instance is created or any of its methods is called.
 */
class ViewerWebtoonRemoteDataSource : ViewerWebtoonRemoteDataSourceInterface {
    /**
     * Resolved once, eagerly, when the instance is built. CommonPref must already be registered in
     * Koin at construction time, not only at first use.
     */
    val commonPref: CommonPref = KoinJavaComponent.get<CommonPref>(CommonPref::class.java)
    /**
     * A getter rather than a stored field, so every call site looks up ViewerApi in Koin again at
     * the moment of the call.
     */
    internal val api: ViewerApi get() = KoinJavaComponent.get<ViewerApi>(ViewerApi::class.java)
    /**
     * One SecureRandom is shared by every media request on this instance and is used only to build
     * nonces.
     */
    private val secureRandom = SecureRandom()

    /**
     * Returns whatever convertApiEpisodeToViewEpisode produces for the response: one Episode item,
     * or an empty list when the body or its episode is missing.
     */
    override suspend fun getEpisode(episodeId: Long): List<ViewerWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(call = {
            api.getEpisodeInfo(episodeId)
        }, success = {
            val data = it.result as ViewerEpisodeApiData?
            convertApiEpisodeToViewEpisode(data)
        })
    }

    /**
     * Builds a single Episode item from the episode and its parent content. Every content-level
     * field falls back to a default (0, false, null or UNKNOWN) when content is null, so only a
     * missing episode object produces an empty list.
     */
    fun convertApiEpisodeToViewEpisode(apiData: ViewerEpisodeApiData?): List<ViewerWebtoonViewData> {
        apiData?.episode?.let { apiEpisode ->
            if (apiEpisode.contentId <= 0) {
                Logger.recordException(WebtoonException("getEpisode From Server : $apiEpisode"))
            }

            // Only the first badge whose title is exactly WAIT_FOR_FREE_PLUS is used. Its presence
            // alone sets isGidamooPlus, and its interval drives gidamooInterval.
            val badge =
                apiData.content?.badges?.find { badge -> badge.title == "WAIT_FOR_FREE_PLUS" }
            val interval = badge?.value?.interval
            // The interval string is parsed by KWPeriodDuration and converted from seconds to
            // hours. A missing badge or a missing interval leaves hour null, which becomes
            // gidamooInterval 0 below.
            val hour = if (badge == null || interval == null) null
            else {
                val kwInterval = KWPeriodDuration.parse(interval)
                kwInterval.convertSecondsToHours()
            }

            // currentViewerType and originViewerType start out identical. isPageReverse is the
            // negation of turningPageDirection, and false when content is null. selling requires
            // both the episode status and the content status to equal SELLING. The bare false
            // argument is positional, so it must stay in step with the Episode constructor order.
            return arrayListOf<ViewerWebtoonViewData>(
                ViewerWebtoonViewData.Episode(
                    apiEpisode.id,
                    apiEpisode.no,
                    apiEpisode.title,
                    apiEpisode.seoId,
                    apiEpisode.contentId,
                    apiData.content?.title,
                    apiData.content?.ageLimit ?: 0,
                    apiEpisode.seasonNo,
                    apiEpisode.seasonEpisodeNo,
                    apiData.content?.language,
                    apiEpisode.ageLimit,
                    apiEpisode.adult,
                    apiEpisode.viewerAsset?.bgm,
                    currentViewerType = convertViewerType(apiData.content),
                    originViewerType = convertViewerType(apiData.content),
                    canScrollViewer = apiData.content?.scrollView ?: false,
                    canPageViewer = apiData.content?.turningPageView ?: false,
                    isPageReverse = apiData.content?.turningPageDirection?.not() ?: false,
                    selling = apiEpisode.status == "SELLING" && apiData.content?.status == "SELLING",
                    apiEpisode.readable,
                    useType = apiEpisode.useType.toUseType(),
                    serialStartDateTime = apiEpisode.serialStartDateTime,
                    useEndDateTime = apiEpisode.useEndDateTime,
                    false,
                    gidamooPlusBadge = badge?.let { BadgeHelper.convertBadgeType(listOf(it), separateUiMode = true) },
                    isGidamooPlus = badge != null,
                    gidamooInterval = hour ?: 0,
                    status = apiData.episode?.status,
                    contentStatus = apiData.content?.status
                )
            )
        }
        // Reached only when apiData or apiData.episode is null.
        return emptyList()
    }


    /**
     * Posts a JSON body with ignoreConfirm, readAgain and ticketType, then converts the pass.
     * readAgain is passed on to the conversion as well, because it changes the resulting message
     * type.
     */
    override suspend fun getEpisodePassV3(
        episodeId: Long,
        ignoreConfirm: Boolean,
        readAgain: Boolean,
        ticketType: ViewerTicketType?
    ): List<ViewerWebtoonViewData> {

        val body = buildJsonObject {
            put("ignoreConfirm", ignoreConfirm)
            put("readAgain", readAgain)
            // The key is always written. A null ticketType becomes a JSON null value rather than
            // an omitted field, as kotlinx.serialization's nullable put overloads do.
            put("ticketType", ticketType?.value)
        }

        return ApiHelper.checkCoroutineResponse(call = {
            api.postEpisodePassV3(episodeId, body)
        }, success = {
            val data = it.result as ViewerEpisodePassApiData?
            convertApiPassToViewPass(episodeId, data, readAgain)
        })
    }

    /**
     * Produces one EpisodePass item that combines ticket counts, price, navigation to the next
     * episode and a possibly overridden message type. It returns an empty list only when the pass
     * itself is null.
     */
    fun convertApiPassToViewPass(
        episodeId: Long,
        episodePass: ViewerEpisodePassApiData?,
        readAgain: Boolean
    ): List<ViewerWebtoonViewData> {
        if (episodePass == null) return emptyList()

        // nextEpisodeId stays 0 unless currentOffset is strictly below lastOffset. For example,
        // offsets 3 and 5 give link.next.id, while 5 and 5 give 0. Missing offsets default to -1
        // on both sides, and -1 < -1 is false, so that case also gives 0.
        val nextEpisodeId = run {
            var id = 0L
            episodePass.episodeLink?.let { link ->
                if ((link.position?.currentOffset ?: -1) < (link.position?.lastOffset ?: -1)) {
                    id = link.next?.id ?: 0
                }
            }
            id
        }

        // Declared var because the when block below may replace the server's type with
        // ALREADY_RENTED.
        var messageType = episodePass.messageType.toPassType()

        when (messageType) {
            // For these three types only, a pass that is already rented and not being read again
            // is reported as ALREADY_RENTED. readAgain true keeps the server's type.
            EpisodePassType.HAVE_BOTH_RENTAL_AND_POSSESSION,
            EpisodePassType.NO_TICKET,
            EpisodePassType.OK,
            -> {
                if (episodePass.alreadyRented && !readAgain) {
                    messageType = EpisodePassType.ALREADY_RENTED
                }
            }
            else -> { //do nothing
            }
        }


        // Possession tickets are counted on their own and are never part of totalEpisodeTicket.
        val possessionTicketCount = episodePass.my?.possessionTicketCount ?: 0
        // The total is forced to 0 only when wait-for-free is unusable and the rental and gift
        // counts are both exactly 0. Otherwise it sums rental, gift and wait-for-free. Example:
        // rental 2, gift 1, waitForFree 1 gives 4, but with canNotUseWaitForFree true and rental
        // 0, gift 0, waitForFree 1 it gives 0. When my is null the null == 0 checks fail and the
        // sum of defaults is 0 anyway.
        val totalEpisodeTicket = if (episodePass.canNotUseWaitForFree && episodePass.my?.rentalTicketCount == 0 && episodePass.my?.giftTicketCount == 0) 0 else {
            val rentalTicketCount = episodePass.my?.rentalTicketCount ?: 0
            val giftTicketCount = episodePass.my?.giftTicketCount ?: 0
            val waitForFreeTicketCount = episodePass.my?.waitForFreeTicketCount ?: 0
            rentalTicketCount + giftTicketCount + waitForFreeTicketCount
        }

        // The same counts are read again with the same 0 defaults so that each can be passed to
        // EpisodePass on its own.
        val rentalTicketCount = episodePass.my?.rentalTicketCount ?: 0
        val giftTicketCount = episodePass.my?.giftTicketCount ?: 0
        val waitForFreeTicketCount = episodePass.my?.waitForFreeTicketCount ?: 0
        // Here missing offsets default to 0, not -1 as in nextEpisodeId, so a pass with no link
        // gives false. The test is plain inequality, so any differing pair of offsets gives true.
        val hasNextEpisode = (episodePass.episodeLink?.position?.currentOffset ?: 0) != (episodePass.episodeLink?.position?.lastOffset ?: 0)

        val type = convertApiViewerTicketTypeToViewData(episodePass.ticketType)
        val useEndDateTime = episodePass.episode?.useEndDateTime
        // Derived only from the episode status string. It does not depend on episodePass.pass,
        // which is passed separately.
        val isPass = episodePass.episode?.status == "SELLING"
        // Follows alreadyRented directly, even when readAgain stopped the ALREADY_RENTED override
        // above.
        val isForceLock = episodePass.alreadyRented
        val cashAmount = episodePass.cashAmount
        val discountPrice = episodePass.products?.rentalTicket?.discount?.discountedPrice
        // Uses the discounted rental price when one exists, otherwise the listed rental price,
        // otherwise 0. Example: price 300 with a discounted price of 200 gives 200.
        val purchasePrice =
           if(discountPrice != null) episodePass.products?.rentalTicket?.discount?.discountedPrice ?: 0 else episodePass.products?.rentalTicket?.price ?: 0
        val canNotUseWaitForFree = episodePass.canNotUseWaitForFree

        // The arguments are positional, so their order must match the EpisodePass constructor
        // exactly, and the adjacent Int counts would not be caught if swapped.
        return arrayListOf<ViewerWebtoonViewData>(
            ViewerWebtoonViewData.EpisodePass(
                episodeId,
                episodePass.pass,
                episodePass.message,
                messageType,
                possessionTicketCount,
                rentalTicketCount,
                totalEpisodeTicket,
                giftTicketCount,
                waitForFreeTicketCount,
                episodePass.waitForFree?.excludeEpisodeCount ?: 0,
                nextEpisodeId,
                hasNextEpisode,
                useEndDateTime,
                type,
                isPass,
                isForceLock,
                cashAmount,
                purchasePrice,
                canNotUseWaitForFree
            )
        )
    }

    /**
     * Requests the episode's media with a fresh nonce and timestamp. The same two values are
     * passed to the conversion, because the image key is derived from exactly what was sent.
     */
    override suspend fun getEpisodeMediaDatas(
        episodeId: Long,
        forDownload: Boolean
    ): List<ViewerWebtoonViewData> {
        // A 30-character nonce of letters and digits drawn from the shared SecureRandom. With
        // start and end both 0, commons-lang chooses from its whole default range and keeps only
        // alphanumerics.
        val nonce = RandomStringUtils.random(30, 0, 0, true, true, null, secureRandom)
        // Wall-clock time in epoch milliseconds.
        val timestamp = Date().time
        return ApiHelper.checkCoroutineResponse(call = {
            api.getEpisodeMedia(
                episodeId,
                ViewerEpisodeBody(
                    id = episodeId,
                    type = "AES_CBC_WEBP",
                    nonce = nonce,
                    timestamp = timestamp,
                    download = forDownload
                )
            )
        }, success = {
            val data = it.result as ViewerEpisodeResourcesApiData?
            convertApiDataToViewData(data, nonce, timestamp)
        })
    }

    /**
     * Converts the media response into image items, and optionally a video, using a key pair
     * derived from the request's nonce and timestamp.
     */
    private fun convertApiDataToViewData(
        apiData: ViewerEpisodeResourcesApiData?,
        nonce: String,
        timestamp: Long
    ): MutableList<ViewerWebtoonViewData> {
        val result = mutableListOf<ViewerWebtoonViewData>()
        // A null body yields an empty mutable list, not an exception.
        if (apiData == null) return result
        val asset: ViewerAsset? = apiData.episode?.viewerAsset
        // Derived once per response from the nonce, the episode id (0 if missing), the timestamp
        // and the media's aid and zid ("" if missing). The same pair is put on every image.
        val keypairs =
            SimpleCryptor.getContentKey(
                nonce,
                apiData.episode?.id ?: 0L,
                timestamp,
                apiData.media?.aid ?: "",
                apiData.media?.zid ?: ""
            )

        // Images keep the server's file order. imageId is "<episodeId>_<index>", for example 42_0
        // and 42_1; a missing episode renders as "null_0". Missing ids become -1 and a missing url
        // becomes "".
        apiData.media?.files?.forEachIndexed { index, it ->
            result.add(
                ViewerWebtoonViewData.EpisodeImage(
                    episodeId = apiData.episode?.id ?: -1L,
                    contentId = apiData.episode?.contentId ?: -1L,
                    imageId = "${apiData.episode?.id}_$index",
                    imageWidth = it.width,
                    imageHeight = it.height,
                    aid = keypairs.first,
                    zid = keypairs.second,
                    url = it.url ?: ""
                )
            )
        }

        // A video is added only when both its source and its location are non-empty. Locations
        // other than TOP and BOTTOM drop it silently.
        if (asset != null && !asset.externalVideoFrom.isNullOrEmpty() && !asset.externalVideoLocation.isNullOrEmpty()) {
            val video = ViewerWebtoonViewData.EpisodeVideo(
                asset.externalVideoFrom,
                asset.externalVideoKey,
                asset.externalVideoLocation
            )
            // With TOP, the offset item goes first and the video second, ahead of all images.
            // Three images give [offset, video, img0, img1, img2].
            if (asset.externalVideoLocation == "TOP") {
                result.add(
                    0,
                    ViewerWebtoonViewData.VerticalTopOffset("${apiData.episode?.id}")
                )
                result.add(1, video)
            } else if (asset.externalVideoLocation == "BOTTOM") {
                // With BOTTOM, the video is appended after the last image, with no offset item.
                result.add(video)
            }
        }

        return result
    }

    /**
     * Builds the same image and video layout as the private overload, but takes its key pair from
     * the no-argument SimpleCryptor.getContentKey(), so no request nonce or timestamp is involved.
     */
    fun convertApiDataToViewData(apiData: ViewerEpisodeResourcesApiData?): MutableList<ViewerWebtoonViewData> {
        val result = mutableListOf<ViewerWebtoonViewData>()
        if (apiData == null) return result

        val asset: ViewerAsset? = apiData.episode?.viewerAsset
        val keypairs = SimpleCryptor.getContentKey()

        apiData.media?.let { imageBundle ->
            imageBundle.files?.forEachIndexed { index, it ->
                result.add(
                    ViewerWebtoonViewData.EpisodeImage(
                        episodeId = apiData.episode?.id ?: -1L,
                        contentId = apiData.episode?.contentId ?: -1L,
                        imageId = "${apiData.episode?.id}_$index",
                        imageWidth = it.width,
                        imageHeight = it.height,
                        aid = keypairs.first,
                        zid = keypairs.second,
                        url = it.url ?: ""
                    )
                )
            }
        }

        if (asset != null && !asset.externalVideoFrom.isNullOrEmpty() && !asset.externalVideoLocation.isNullOrEmpty()) {
            val video = ViewerWebtoonViewData.EpisodeVideo(
                asset.externalVideoFrom,
                asset.externalVideoKey,
                asset.externalVideoLocation
            )
            if (asset.externalVideoLocation == "TOP") {
                result.add(
                    0,
                    ViewerWebtoonViewData.VerticalTopOffset("${apiData.episode?.id}")
                )
                result.add(1, video)
            } else if (asset.externalVideoLocation == "BOTTOM") {
                result.add(video)
            }
        }

        return result
    }

    /**
     * Chooses the starting viewer mode from the content's two view flags. Neither flag set gives
     * SCROLL. Exactly one set gives SCROLL, or PAGE or PAGE_REVERSE depending on
     * turningPageDirection. Both set defers to defaultView. A null content gives UNKNOWN.
     */
    fun convertViewerType(content: ViewerEpisodeApiData.Content?): ViewerType {
        content?.let {
            if(!it.scrollView && !it.turningPageView){
                return ViewerType.SCROLL
            }else if(it.scrollView xor  it.turningPageView){
                return if(it.scrollView) ViewerType.SCROLL else {
                    if(it.turningPageDirection){
                        ViewerType.PAGE
                    }else{
                        ViewerType.PAGE_REVERSE
                    }
                }
            } else { // both scroll and turning-page views are enabled
               // TURNING_PAGE and PAGE are treated alike. Any defaultView string not listed,
               // including null, gives UNKNOWN.
               return when(it.defaultView){
                    "SCROLL" -> ViewerType.SCROLL
                    "TURNING_PAGE", "PAGE" -> {
                        if(it.turningPageDirection){
                            ViewerType.PAGE
                        }else{
                            ViewerType.PAGE_REVERSE
                        }
                    }
                    "ALIVE" -> ViewerType.ALIVE
                    else -> ViewerType.UNKNOWN
                }
            }
        } ?: return ViewerType.UNKNOWN
    }

    /**
     * Always returns exactly one EpisodeLink, even when the result is null; missing neighbour ids
     * become -1. Offsets are 0-based and are shifted to 1-based counts, so currentOffset 0 with
     * lastOffset 9 reads as episode 1 of 10.
     */
    override suspend fun getEpisodeLinks(episodeId: Long): List<ViewerWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                api.getEpisodeLinks(episodeId)
            },
            success = {
                val result = it.result as ViewerEpisodeLinksApiData?
                listOf(
                    ViewerWebtoonViewData.EpisodeLink(
                        episodeId = episodeId,
                        nextEpisodeId = result?.next?.id ?: -1,
                        prevEpisodeId = result?.prev?.id ?: -1,
                        nextEpThumbnailImageUrl = result?.next?.asset?.thumbnailImage,
                        nextEpTitle = result?.next?.title,
                        nextEpUseType = result?.next?.useType.toUseType(),
                        nextEpStatus = convertEpisodeStatus(result?.next?.status),
                        regDate = convertRegDate(
                            result?.next?.responseDateTime, result?.next?.useEndDateTime,
                            result?.next?.useType.toUseType(),
                        ),
                        hasWaitForFreeTicket = "WAIT_FOR_FREE" == result?.next?.useType,
                        positionInWebtoon = result?.position?.currentOffset?.plus(1) ?: -1,
                        totalCountInWebtoon = result?.position?.lastOffset?.plus(1) ?: -1,
                        isWaitingGidamoo = "WAIT_FOR_FREE_WAITING" == result?.next?.useType
                    ),
                )
            }
        )
    }

    /**
     * Only the exact strings SELLING and STOP_SELLING are recognised; null and anything else
     * become None.
     */
    private fun convertEpisodeStatus(status: String?): EpisodeStatus {
        return when (status) {
            "SELLING" -> EpisodeStatus.Selling
            "STOP_SELLING" -> EpisodeStatus.StopSelling
            else -> EpisodeStatus.None
        }
    }

    /**
     * Fire-and-report: the response body is ignored and the success block does nothing. Note that
     * the api takes contentId before episodeId.
     */
    override suspend fun sendReadEpisode(
        episodeId: Long,
        contentId: Long,
        firstEpisodeViewRead: Boolean
    ) {
        ApiHelper.checkCoroutineResponse(
            call = {
                api.postReadEpisode(contentId, episodeId, firstEpisodeViewRead)
            },
            success = { }
        )
    }

    /**
     * Converts the ad list into viewer ad items, tagging each with the content and episode ids it
     * was requested for.
     */
    override suspend fun getAdvertisements(
        contentId: Long,
        episodeId: Long
    ): List<ViewerWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            false,
            call = {
                api.getAdvertisements(contentId)
            },
            success = {
                val advertisements = it.result as List<Advertisement>?
                convertApiAdToViewAd(advertisements, contentId, episodeId)
            })
    }


    /**
     * Keeps only usable ads. Every colour falls back to the theme grey when missing, except
     * defaultAdTitleColor, which uses stringColorToInt's own default.
     */
    fun convertApiAdToViewAd(
        apiData: List<Advertisement>?,
        contentId: Long,
        episodeId: Long
    ): List<ViewerWebtoonViewData> {
        val ads = mutableListOf<ViewerWebtoonViewData>()
        if (apiData == null) return ads
        // Resolves the resource context once per call and reads grey_12 from it, so Koin must
        // supply a resource context here.
        val context = KoinHelper.getResContext()
        val fallbackTextColor = context.resources.colorFromId(R.color.grey_12)

        // First pass: an item must be an external ad or carry an attribute block to be considered
        // at all.
        val filterUsableList = apiData.filter { it.external || it.attribute != null }
        filterUsableList.forEach { item ->
            val ad = ViewerWebtoonViewData.EpisodeAdvertisement(
                episodeId = episodeId,
                moduleType = convertModuleType(item.module),
                subTitleColor = item.attribute?.components?.subtitleColor.stringColorToInt(
                    fallbackTextColor
                ),
                decorationImage = item.attribute?.components?.decorationImage,
                itemId = "${item.id}_$contentId",
                externalAd = if (KWRegion.isKorea().not()) false else item.external, // external ads only in Korea
                backgroundColor = item.attribute?.components?.backgroundColor.stringColorToInt(
                    fallbackTextColor
                ),
                titleColor = item.attribute?.components?.titleColor.stringColorToInt(
                    fallbackTextColor
                ),
                subtitle = item.attribute?.components?.subtitle,
                title = item.attribute?.components?.title,
                thumbnailImage = item.attribute?.components?.thumbnailImage,
                url = SchemeUtils.makeScheme(item.attribute?.components?.url),
                defaultAdBackgroundColor = item.exceptionComponent?.backgroundColor.stringColorToInt(
                    fallbackTextColor
                ),
                defaultAdTitleColor = item.exceptionComponent?.titleColor.stringColorToInt(),
                defaultAdSubtitle = item.exceptionComponent?.subtitle,
                defaultAdTitle = item.exceptionComponent?.title,
                defaultAdThumbnailImage = item.exceptionComponent?.thumbnailImage,
                defaultAdUrl = SchemeUtils.makeScheme(item.exceptionComponent?.url),
                cardGroupId = item.attribute?.operationId ?: item.exceptionComponent?.operationId,
                contentId = contentId.toString()
            )

            // Second pass: items with an attribute always stay. An external item without one is
            // kept only if the built ad reports an AdType other than NONE. itemId takes the form
            // "<adId>_<contentId>".
            if (ad.getAdType() != AdType.NONE || item.attribute != null) ads.add(ad)
        }
        return ads
    }

    /**
     * Converts the best-comment response together with its meta, which supplies the total count
     * and the next cursor.
     */
    override suspend fun getBestComments(episodeId: Long): List<ViewerWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            false,
            call = {
                api.getBestComments(episodeId)
            },
            success = {
                convertApiCommentToViewComment(
                    it.result as CommentApiData?,
                    it.meta
                )
            })
    }

    /**
     * Yields one BestComment per comment, or a single placeholder when the list is null or empty.
     * A null body yields an empty list.
     */
    fun convertApiCommentToViewComment(
        apiData: CommentApiData?,
        meta: ApiResult.Meta?
    ): List<ViewerWebtoonViewData> {
        val comments = mutableListOf<ViewerWebtoonViewData>()
        if (apiData == null) return comments

        // Computed across the whole list and copied onto every item; a null list gives false.
        val hasBestOrAuthorComment =
            apiData.commentList?.any { it.best || it.isAuthorMessage } ?: false
        // The placeholder has id -1 and isFirst and isLast both true, so the UI still receives one
        // row carrying the total count.
        if (apiData.commentList.isNullOrEmpty()) {
            comments.add(
                ViewerWebtoonViewData.BestComment(
                    commentId = -1L,
                    totalCount = meta?.pagination?.totalCount ?: 0,
                    isFirst = true,
                    isLast = true,
                    hasBestOrCreatorComment = hasBestOrAuthorComment
                )
            )
        } else {
            // isFirst and isLast come from the index, so a single comment has both true. The
            // feedback strings "like" and "dislike" set isLiked and isDisliked, and comment text
            // is trimmed.
            apiData.commentList?.forEachIndexed { index, comment ->
                comments.add(
                    ViewerWebtoonViewData.BestComment(
                        commentId = comment.id,
                        relationType = convertRelationType(comment.relationType),
                        itemType = convertCommentType(comment.type),
                        userName = comment.writer,
                        childCount = comment.replyCount ?: 0,
                        likeCount = comment.likeCount ?: 0,
                        dislikeCount = comment.dislikeCount ?: 0,
                        regDate = comment.createdDateTime,
                        content = comment.text?.trim(),
                        isSpoiler = comment.spoiling,
                        isMine = comment.my?.mine ?: false,
                        isBest = comment.best,
                        isWithdraw = comment.withdraw,
                        totalCount = meta?.pagination?.totalCount ?: 0,
                        nextCursor = meta?.pagination?.cursor,
                        isFirst = index == 0,
                        isLast = index == apiData.commentList?.size?.minus(1),
                        isLiked = comment.my?.feedback == "like",
                        isDisliked = comment.my?.feedback == "dislike",
                        hasBestOrCreatorComment = hasBestOrAuthorComment,
                        isBlocked = comment.block
                    )
                )
            }
        }
        return comments
    }

    /**
     * Runs getReview inside its own coroutineScope and returns its result unchanged.
     */
    override suspend fun getReviewWithMyReview(episodeId: Long): ViewerWebtoonViewData {
        return coroutineScope {
            getReview(episodeId)
        }
    }

    override suspend fun getReview(episodeId: Long): ViewerWebtoonViewData {
        // Any Exception other than cancellation, including one thrown inside checkCoroutineResponse,
        // becomes a zeroed EpisodeThumbUp with rateType -1 and isLoggedIn false, so callers see only
        // cancellation from here.
        return try {
            // On success, a missing rateType becomes -1 and a missing isLoggedIn becomes false,
            // the same values the failure branch uses.
            ApiHelper.checkCoroutineResponse(false, call = {
                api.getEpisodeReview(episodeId)
            }, success = {
                val data = it.result as ViewerEpisodeReviewApiData?
                ViewerWebtoonViewData.EpisodeThumbUp(
                    episodeId = episodeId,
                    totalCount = data?.likeCount ?: 0,
                    noMyCount = data?.maxLikeCount ?: 0,
                    myLikeCount = data?.rateType ?: -1,
                    myReviewLoad = data?.isLoggedIn ?: false
                )
            })
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled coroutine is not
            // reported as an empty review.
            throw e
        } catch (e: Exception) {
            ViewerWebtoonViewData.EpisodeThumbUp(
                episodeId = episodeId,
                totalCount = 0,
                noMyCount = 0,
                myLikeCount = -1,
                myReviewLoad = false
            )
        }
    }

    /**
     * Passes the recommendation result straight to the converter, which returns an empty list when
     * the result is null.
     */
    override suspend fun getRecommendations(contentId: Long): List<ViewerWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            false,
            call = {
                api.getRecommendations(contentId)
            },
            success = { convertApiRecommendationsToViewRecommendations(it.result as ViewerMostSimilarRecommendationApiData?) })
    }

    /**
     * Null and unrecognised values both map to EPISODE, the same as "episode".
     */
    fun convertRelationType(relationType: String?): RelationType =
        when (relationType) {
            "episode" -> RelationType.EPISODE
            "event" -> RelationType.EVENT
            "content" -> RelationType.CONTENT
            else -> RelationType.EPISODE
        }

    /**
     * Null and unrecognised types map to NORMAL.
     */
    fun convertCommentType(type: String?): CommentListViewData.ItemType =
        when (type) {
            "NORMAL" -> CommentListViewData.ItemType.NORMAL
            "AUTHOR_MESSAGE" -> CommentListViewData.ItemType.AUTHOR_MESSAGE
            "TEMPORARY" -> CommentListViewData.ItemType.TEMPORARY
            else -> CommentListViewData.ItemType.NORMAL
        }

    /**
     * Only the two event strings are matched exactly; null and every other value become
     * AD_BIG_MOMENT.
     */
    fun convertModuleType(module: String?): AdModuleType {
        return if (module == "AD_NORMAL_EVENT") {
            AdModuleType.AD_NORMAL_EVENT
        } else if (module == "AD_SPECIAL_EVENT") {
            AdModuleType.AD_SPECIAL_EVENT
        } else {
            AdModuleType.AD_BIG_MOMENT
        }
    }

    /**
     * Returns the like count reported back by the server, or null when the result body is null.
     */
    override suspend fun putMyReview(episodeId: Long, contentId: Long, likeCount: Int): Int? {
        return ApiHelper.checkCoroutineResponse(
            call = {
                api.putMyReviews(
                    ViewerMyReviewBody(
                        contentId = contentId,
                        episodeId = episodeId,
                        likeCount = likeCount
                    )
                )
            },
            success = {
                (it.result as ViewerMyReviewApiData?)?.likeCount
            }
        )
    }

    /**
     * Matches lowercase server strings; any other value, including null, gives null.
     */
    fun convertApiViewerTicketTypeToViewData(ticketType: String?): ViewerTicketType? {
        return when (ticketType) {
            "wait_for_free" -> ViewerTicketType.WAIT_FOR_FREE
            "rental" -> ViewerTicketType.RENTAL
            "welcome_gift" -> ViewerTicketType.WELCOME_GIFT
            "gift" -> ViewerTicketType.GIFT
            "possession" -> ViewerTicketType.POSSESSION
            else -> null
        }
    }

    /**
     * Wraps the whole response in one MostSimilarRecommendation. Items with a null id are dropped
     * before ranking, so ranks run from 1 without gaps: ids [5, null, 7] get ranks 1 and 2. A null
     * contents list stays null rather than becoming empty.
     */
    fun convertApiRecommendationsToViewRecommendations(recommendations: ViewerMostSimilarRecommendationApiData?): List<ViewerWebtoonViewData> {
        if (recommendations == null) return emptyList()
        val recList = mutableListOf<ViewerWebtoonViewData>()

        recList.add(
            ViewerWebtoonViewData.MostSimilarRecommendation(
                id = "${recommendations.id}",
                title = recommendations.title ?: "",
                description = recommendations.description,
                isAiResult = recommendations.aiResult,
                contents = (recommendations.contents?.filter { it.id != null }
                    ?.mapIndexed { index, it ->
                        val badges = BadgeHelper.convertBadgeType(it.badges)
                        // Arguments are positional. The null slot and the rank taken from index +
                        // 1 must stay in this order to match the Content constructor.
                        ViewerWebtoonViewData.MostSimilarRecommendation.Content(
                            it.id ?: 0L,
                            it.featuredCharacterImageB ?: "",
                            it.titleImageB ?: "",
                            it.backgroundImage ?: "",
                            it.backgroundColor.stringColorToInt(),
                            badges,
                            null,
                            index + 1,
                            recommendations.aiResult
                        )
                    }),
                likeCount = recommendations.statistics?.likeCount ?: 0,
                viewCount = recommendations.statistics?.viewCount ?: 0
            )
        )
        return recList
    }

    override suspend fun getCompactContent(contentId: Long): List<ViewerWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                api.getCompactContents(contentId)
            },
            success = { convertApiContentToContentInfo(it.result as ViewerCompactContentApiData?) })
    }

    /**
     * Returns a single ContentInfo, or an empty list when the content is null; most fields are
     * copied as they are.
     */
    fun convertApiContentToContentInfo(content: ViewerCompactContentApiData?): List<ViewerWebtoonViewData.ContentInfo> {
        if (content == null) return emptyList()

        val result = arrayListOf(
            ViewerWebtoonViewData.ContentInfo(
                backgroundColor = (content.backgroundColor
                    ?: "#121212").stringColorToInt(), // default color when missing
                backgroundImage = content.backgroundImage,
                badges = content.badges,
                contentId = content.id,
                seoId = content.seoId,
                featuredCharacterImageA = content.featuredCharacterImageA,
                featuredCharacterImageB = content.featuredCharacterImageB,
                statistics = content.statistics,
                title = content.title,
                titleImageB = content.titleImageB
            )
        )

        return result
    }

    /**
     * Passes contentId into the conversion because the novel link built there needs it.
     */
    override suspend fun getPageNovel(contentId: Long): List<ViewerWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                api.getPageNovel(contentId)
            },
            success = { convertApiPageNovelToViewData(it.result as ViewerPageNovelApiData?, contentId) })
    }

    /**
     * Produces a PageNovel only when an original novel is present; otherwise it returns an empty
     * list.
     */
    fun convertApiPageNovelToViewData(
        pageNovelApiData: ViewerPageNovelApiData?,
        contentId: Long
    ): List<ViewerWebtoonViewData> {
        if (pageNovelApiData == null) return emptyList()
        if (pageNovelApiData.originalNovel == null) return emptyList()
        val pageNovel = mutableListOf<ViewerWebtoonViewData>()

        pageNovel.add(
            ViewerWebtoonViewData.PageNovel(
                title = pageNovelApiData.title,
                contentTitle = pageNovelApiData.contentTitle,
                id = pageNovelApiData.originalNovel?.id ?: 0L,
                titleImage = pageNovelApiData.originalNovel?.titleImage ?: "",
                thumbnailImage = pageNovelApiData.originalNovel?.thumbnailImage ?: "",
                isServiceVisible = pageNovelApiData.originalNovel?.isServiceVisible() ?: false,
                isConnectVisible = pageNovelApiData.originalNovel?.isConnectVisible() ?: false,
                linkUrl = KWUrl.getObneVikNovelLink(
                    pageNovelApiData.originalNovel?.id ?: 0,
                    contentId
                ),
                backgroundColor = pageNovelApiData.originalNovel?.backgroundColor.stringColorToInt()
            )
        )
        return pageNovel
    }

    /**
     * Picks the remaining-time text by use type. RENTAL formats responseDateTime against
     * useEndDateTime, PREVIEW formats useEndDateTime alone, and every other type, or a null date,
     * gives "".
     */
    private fun convertRegDate(
        responseDateTime: String?,
        useEndDateTime: String?,
        useType: EpisodeUseType
    ): String {
        return when (useType) {
            EpisodeUseType.RENTAL -> responseDateTime?.toRemainTimeForEpisode(
                KoinHelper.getResContext(),
                useEndDateTime
            ) ?: ""

            EpisodeUseType.PREVIEW -> useEndDateTime?.toRemainFreeDay(KoinHelper.getResContext()) ?: ""

            else -> ""
        }
    }
}
