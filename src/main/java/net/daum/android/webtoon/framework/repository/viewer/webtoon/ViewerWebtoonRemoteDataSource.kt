/*
 * Fetches one webtoon episode from the server and turns the reply into the ordered list of view
 * items the viewer shows, and sends ticket-use and recommend/unrecommend requests. Each remote
 * call moves to the computation scheduler, then unwraps ApiResponse: success data is mapped or
 * passed on, and failure becomes a WebtoonException error on the returned Single. getData chooses
 * between the auto-pass and plain viewer requests from a preference and posts
 * AutoPassStart/AutoPassEnd events on RxBus around the request. convertApiDataToViewData builds
 * the list in a fixed order, using small string-to-enum converters.
 */
package net.daum.android.webtoon.framework.repository.viewer.webtoon

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.ViewerApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.MediaType
import net.daum.android.webtoon.framework.constant.MessageType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.TicketInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ViewerInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.VoteInteractor
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.util.ThumnailUrlUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class ViewerWebtoonRemoteDataSource : ViewerWebtoonDataSource {

    /**
     * extras is the id handed to ViewerInteractor; the other parameters do not affect the request.
     * The preference is read once into useAutoPass, so the same value decides both the start event
     * and the end event for this call.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Long): Single<List<ViewerWebtoonViewData>> {
        val useAutoPass = PreferHelper.useAutoPass()
        val singleViewerData = if (useAutoPass) {
            // AutoPassStart is posted when getData is called, before the request Single is
            // subscribed.
            RxBus.getInstance().post(RxEvent.AutoPassStart())
            ViewerInteractor().getViewerDataUsingAutoPass(extras)
        } else {
            ViewerInteractor().getViewerData(extras)
        }
        // Conversion runs on the computation scheduler because of the observeOn, not on the thread
        // that delivered the response.
        return singleViewerData
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { response ->
                    when (response) {
                        is ApiResponse.ApiSuccess -> {
                            val viewData = convertApiDataToViewData(response.result)
                            // AutoPassEnd is posted in both response branches, after the list is
                            // built on success, so each AutoPassStart from a response that arrives
                            // gets a matching end.
                            if (useAutoPass) RxBus.getInstance().post(RxEvent.AutoPassEnd())
                            Single.just(viewData)
                        }
                        is ApiResponse.ApiFailure -> {
                            if (useAutoPass) RxBus.getInstance().post(RxEvent.AutoPassEnd())
                            // The server's errorMessage is carried into the WebtoonException that
                            // subscribers receive.
                            Single.create { x -> x.onError(WebtoonException(response.errorMessage)) }
                        }
                    }
                }
    }

    override fun getAliveData(aliveId: Long): Single<List<ViewerWebtoonViewData>> {
        // Returns an empty list at once for every aliveId, without a network call.
        return Single.just(emptyList<ViewerWebtoonViewData>())
    }

    override fun ticketUse(episodeId: Long): Single<ViewerWebtoonViewData.TicketUseResult> {
        return TicketInteractor.getInstance().ticketUse(episodeId)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { response ->
                    when (response) {
                        is ApiResponse.ApiSuccess -> {
                            val apiData = response.result
                            if (apiData != null) {
                                // The flag in TicketUseResult is true only when the returned type
                                // equals "gidamoo" exactly; any other type, including null, gives
                                // false.
                                Single.just(ViewerWebtoonViewData.TicketUseResult(episodeId, "gidamoo" == apiData.type))
                            } else {
                                // A success with a null body is treated as an error, the same as
                                // an ApiFailure, so callers only see a result when data arrived.
                                Single.create { x -> x.onError(WebtoonException("ticketUse error")) }
                            }
                        }
                        is ApiResponse.ApiFailure -> Single.create { x -> x.onError(WebtoonException("ViewerWebtoonRemoteDataSource ticketUse error")) }
                    }
                }
    }

    override fun recommendSend(episodeId: Long): Single<String> {
        return VoteInteractor().recommendEpisode(episodeId, ContentType.WEBTOON)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { response ->
                    when (response) {
                        is ApiResponse.ApiSuccess -> {
                            val apiData = response.result
                            if (apiData != null) {
                                // The emitted string is the value under the "message" key of the
                                // returned map.
                                Single.just(apiData["message"])
                            } else {
                                Single.create { x -> x.onError(WebtoonException("recommendSend error")) }
                            }
                        }
                        is ApiResponse.ApiFailure -> Single.create { x -> x.onError(WebtoonException("ViewerWebtoonRemoteDataSource recommendSend error")) }
                    }
                }
    }

    override fun recommendCancel(episodeId: Long): Single<String> {
        return VoteInteractor().removeRecommendEpisode(episodeId, ContentType.WEBTOON)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { response ->
                    when (response) {
                        is ApiResponse.ApiSuccess -> {
                            val apiData = response.result
                            if (apiData != null) {
                                // Same shape as recommendSend: success with a body emits its
                                // "message" entry, while a null body or failure becomes a
                                // WebtoonException.
                                Single.just(apiData["message"])
                            } else {
                                Single.create { x -> x.onError(WebtoonException("recommendCancel error")) }
                            }
                        }
                        is ApiResponse.ApiFailure -> Single.create { x -> x.onError(WebtoonException("ViewerWebtoonRemoteDataSource recommendCancel error")) }
                    }
                }
    }

    override fun removeDatas(repoKey: String) {

    }

    override fun saveDatas(repoKey: String, datas: List<ViewerWebtoonViewData>) {

    }

    /**
     * Builds the list in this order: EpisodeInfo, the content items for the viewer type, GoToTop,
     * an optional advertisement, Participation, and an optional AutoPassInfo. Null input returns
     * an empty list with none of these items.
     */
    private fun convertApiDataToViewData(apiDatas: ViewerApiData?): MutableList<ViewerWebtoonViewData> {
        val viewBucket = mutableListOf<ViewerWebtoonViewData>()

        apiDatas ?: return viewBucket

        val type: ViewerType = convertViewerType(apiDatas.viewerType)
        val settlement: SettlementType = convertSettlementType(apiDatas.settlement)
        // Charged amount is giftCash plus chargeCash; for example 300 and 200 give 500. No
        // settlement gives 0.
        val amount: Int = apiDatas.settlement?.run {
            giftCash + chargeCash
        } ?: 0

        // Missing product or webtoon fields fall back to -1L for ids, 0 for price and counts, and
        // false for selling. viewerTypeOrg is given the same value as viewerType here.
        viewBucket.add(ViewerWebtoonViewData.EpisodeInfo(
                episodeId = apiDatas.id,
                episodeTitle = apiDatas.title,
                nextEpisodeId = apiDatas.nextId,
                prevEpisodeId = apiDatas.previousId,
                totalCountInWebtoon = apiDatas.contentSize,
                positionInWebtoon = apiDatas.position,
                shareUrl = apiDatas.shareUrl,
                ageGrade = apiDatas.ageGrade,
                bgmUrl = apiDatas.bgm,
                isLicense = apiDatas.license,

                viewerType = type,
                viewerTypeOrg = type,

                productId = apiDatas.product?.id ?: -1L,
                productName = apiDatas.product?.name,
                price = apiDatas.product?.price ?: 0,
                selling = apiDatas.product?.selling ?: false,
                isProductTypePreview = "preview" == apiDatas.product?.productType,

                isAvailableTicket = apiDatas.availableTicket,
                isAvailableEventCash = apiDatas.availableEventCash,
                availableTicketCount = apiDatas.webtoon?.gidamoo?.availableCount ?: 0,

                webtoonId = apiDatas.webtoon?.id ?: -1L,
                webtoonTitle = apiDatas.webtoon?.title,
                webtoonImageUrl = apiDatas.webtoon?.thumbnailImage
        ))

        // Only left, right, scroll, multi and chat add content items. An unknown type adds none,
        // so EpisodeInfo is followed directly by GoToTop.
        when (type) {
            ViewerType.left, ViewerType.right, ViewerType.scroll -> {
                // Image ids are the episode id, an underscore and the index; for episode 12, the
                // third image is "12_2". Movie entries take their URL from getVideoUrl, and every
                // other media type keeps the raw url.
                apiDatas.viewerScroll?.images?.forEachIndexed { i, image ->
                    val mediaType = convertMediaType(image.mediaType)
                    when (mediaType) {
                        MediaType.movie -> viewBucket.add(ViewerWebtoonViewData.EpisodeMovie(
                                imageId = "${apiDatas.id}_$i",
                                imageUrl = apiDatas.getVideoUrl(image.url),
                                mediaType = mediaType,
                                imageWidth = image.width,
                                imageHeight = image.height
                        ))
                        else -> viewBucket.add(ViewerWebtoonViewData.EpisodeImage(
                                imageId = "${apiDatas.id}_$i",
                                imageUrl = image.url,
                                mediaType = mediaType,
                                imageWidth = image.width,
                                imageHeight = image.height
                        ))
                    }
                }
            }

            ViewerType.multi -> {
                // skip entries that carry no images
                val filterDatas = apiDatas.viewerMulti?.multiDatas?.filter { item ->
                    item.images?.isNotEmpty() ?: false
                }

                // i counts only the entries kept by the filter, so ids stay consecutive even when
                // empty entries were dropped.
                filterDatas?.forEachIndexed { i, multiData ->
                    var imageUrl: String? = null
                    var gifUrl: String? = null
                    var imageWidth = 0
                    var imageHeight = 0
                    var soundUrl: String? = null
                    var movieUrl: String? = null
                    var link: String? = multiData.link
                    var vibration: Boolean = multiData.vibration

                    // Each media type holds one slot, so a later image of the same type replaces
                    // an earlier one. Image and gif both write width and height, so whichever of
                    // those comes last sets the size. Unknown media types are ignored.
                    multiData.images?.forEach { image ->
                        when (convertMediaType(image.mediaType)) {
                            MediaType.image -> {
                                // Image and gif URLs are passed through
                                // ThumnailUrlUtils.getThumbnailUrl with size _1024x0q70, while
                                // sound keeps the raw url and movie goes through getVideoUrl.
                                imageUrl = ThumnailUrlUtils.getThumbnailUrl(image.url, ThumnailUrlUtils.Size._1024x0q70)
                                imageWidth = image.width
                                imageHeight = image.height
                            }
                            MediaType.gif -> {
                                gifUrl = ThumnailUrlUtils.getThumbnailUrl(image.url, ThumnailUrlUtils.Size._1024x0q70)
                                imageWidth = image.width
                                imageHeight = image.height
                            }
                            MediaType.movie -> {
                                movieUrl = apiDatas.getVideoUrl(image.url)
                            }
                            MediaType.sound -> {
                                soundUrl = image.url
                            }
                            else -> {

                            }
                        }
                    }

                    viewBucket.add(ViewerWebtoonViewData.EpisodeMultiData(
                            imageId = "${apiDatas.id}_$i",
                            imageUrl = imageUrl,
                            imageGifUrl = gifUrl,
                            imageWidth = imageWidth,
                            imageHeight = imageHeight,
                            soundUrl = soundUrl,
                            movieUrl = movieUrl,
                            linkUrl = link,
                            vibration = vibration)
                    )
                }
            }


            ViewerType.chat -> {
                apiDatas.viewerChat?.chatDatas?.forEachIndexed { i, chatData ->
                    val mediaType = convertMediaType(chatData.image?.mediaType)
                    val image = when(mediaType) {
                        MediaType.movie -> apiDatas.getVideoUrl(chatData.image?.url)
                        else -> chatData.image?.url
                    }

                    viewBucket.add(ViewerWebtoonViewData.EpisodeChatData(
                            imageId = "${apiDatas.id}_$i",
                            imageUrl = image,
                            imageWidth = chatData.image?.width ?: 0,
                            imageHeight = chatData.image?.height ?: 0,
                            mediaType = mediaType,
                            messageType = convertMessageType(chatData.messageType),
                            message = chatData.message,
                            profileImageUrl = chatData.profileImage?.url,
                            profileName = chatData.profileName)
                    )
                }
            }
            else -> { }
        }

        // GoToTop receives the list size at this point, which is EpisodeInfo plus the content
        // items. A scroll episode with 3 images gives GoToTop(4).
        viewBucket.add(ViewerWebtoonViewData.GoToTop(viewBucket.size))

        // The advertisement is added only when webtoonAdvertisement is present, and it sits
        // between GoToTop and Participation.
        apiDatas.webtoonAdvertisement?.run {
            viewBucket.add(ViewerWebtoonViewData.EpisodeAdvertisement(
                    title = title,
                    subtitle = subtitle,
                    imageUrl = image,
                    linkUrl = url,
                    momentOn = momentOn,
                    isMomentType = "moment" == this.type,
                    eventBannerId = eventBannerId,
                    webtoonNickname = apiDatas.webtoon?.nickname,
                    postfixADKey = apiDatas.webtoon?.id.toString() + "_" + apiDatas.id
            ))
        }

        viewBucket.add(ViewerWebtoonViewData.Participation(
                isRecommended = apiDatas.recommended,
                recommendCount = apiDatas.recommendCount,
                score = apiDatas.webtoon?.score ?: 0f,
                userScore = apiDatas.webtoon?.userScore ?: 0
        ))

        // AutoPassInfo is appended last, and only when the server message is non-null and
        // non-empty. It carries the settlement type and the summed amount computed above.
        val autoPassMessage = apiDatas.message
        if (!autoPassMessage.isNullOrEmpty()) {
            // colorMessage is whatever TextViewUtils.extractCashText returns for the full message.
            val subMessage = TextViewUtils.extractCashText(autoPassMessage)
            viewBucket.add(ViewerWebtoonViewData.AutoPassInfo(
                    message = autoPassMessage,
                    colorMessage = subMessage,
                    settlementType = settlement,
                    settlementPrice = amount
            ))
        }

        return viewBucket
    }

    /**
     * Matches settlement.method by exact string. A null settlement, a null method or any other
     * string gives SettlementType.unknown.
     */
    private fun convertSettlementType(settlement: ViewerApiData.Settlement?): SettlementType {
        return when (settlement?.method) {
            "ticket" -> SettlementType.ticket
            "giftCash" -> SettlementType.giftCash
            "mixCash" -> SettlementType.mixCash
            "chargeCash" -> SettlementType.chargeCash
            else -> SettlementType.unknown
        }
    }

    /**
     * Exact, case-sensitive match on the type string. Null or an unrecognised value gives
     * ViewerType.unknown, and then the content items are skipped.
     */
    private fun convertViewerType(viewerType: String?): ViewerType {
        return when (viewerType) {
            "left" -> ViewerType.left
            "right" -> ViewerType.right
            "scroll" -> ViewerType.scroll
            "multi" -> ViewerType.multi
            "chat" -> ViewerType.chat
            else -> ViewerType.unknown
        }
    }

    /**
     * Null or an unrecognised media string gives MediaType.unknown. Scroll and chat still add such
     * items, while the multi branch ignores them.
     */
    private fun convertMediaType(mediaType: String?): MediaType {
        return when (mediaType) {
            "image" -> MediaType.image
            "sound" -> MediaType.sound
            "movie" -> MediaType.movie
            "gif" -> MediaType.gif
            else -> MediaType.unknown
        }
    }

    /**
     * Null or an unrecognised message type gives MessageType.unknown.
     */
    private fun convertMessageType(messageType: String?): MessageType {
        return when (messageType) {
            "first" -> MessageType.first
            "last" -> MessageType.last
            "own" -> MessageType.own
            "another" -> MessageType.another
            "notice" -> MessageType.notice
            else -> MessageType.unknown
        }
    }

}
