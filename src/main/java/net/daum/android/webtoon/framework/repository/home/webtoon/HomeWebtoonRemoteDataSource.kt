/*
 * Turns server responses for one webtoon's home screen into view-data lists and small result
 * objects, handing each back as an RxJava Single. getData fetches the home info and passes it to
 * convertApiDataToViewData. That method builds one flat, ordered list: a HomeInfo header, then
 * optional gidamoo, promotion, ticket, notice, banner and alive entries, then a season entry
 * followed by its episodes for each season. The private extension helpers flatten nested API
 * fields into strings, flags and lists. ticketUse and getPromotionCouponInfo are separate one-shot
 * requests that turn a failed or empty response into a WebtoonException error.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.HomeWebtoonApiData
import net.daum.android.webtoon.core.remote.data.ProductApiData
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.WebtoonType
import net.daum.android.webtoon.framework.repository.common.remote.interactor.TicketInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.WebtoonHomeInteractor
import net.daum.android.webtoon.framework.util.stringColorToInt
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class HomeWebtoonRemoteDataSource : HomeWebtoonDataSource {
    override fun saveDatas(repoKey: String, datas: List<HomeWebtoonViewData>) {
    }

    override fun removeDatas(repoKey: String) {
    }

    /**
     * extras is passed to the interactor as the id of the webtoon to load. The response is
     * observed on the computation scheduler, so the conversion below runs there. A success becomes
     * the converted list, and an ApiFailure becomes a WebtoonException carrying the server's error
     * message.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Long): Single<List<HomeWebtoonViewData>> {
        return WebtoonHomeInteractor().getWebtoonInfo(extras)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> {
                        val webtoonInfoViewDatas = convertApiDataToViewData(response.result)
                        Single.just(webtoonInfoViewDatas)

                    }
                    is ApiResponse.ApiFailure -> {
                        Single.create<List<HomeWebtoonViewData>?> { se -> se.onError(WebtoonException(response.errorMessage)) }

                    }
                }
            }
    }


    /**
     * A null response gives an empty list. Otherwise HomeInfo is always at index 0, and the code
     * at the end depends on that.
     */
    private fun convertApiDataToViewData(apiDatas: HomeWebtoonApiData?): List<HomeWebtoonViewData> {
        val result = mutableListOf<HomeWebtoonViewData>()

        if (apiDatas == null) {
            return result
        }


        // home
        result.add(HomeWebtoonViewData.HomeInfo(
            apiDatas.contentId,
            apiDatas.firstWebtoonEpisode?.episodeId ?: 0L,
            apiDatas.thumbnailImage,
            apiDatas.title,
            stringColorToInt(apiDatas.backgroundColor, -1),
            apiDatas.backgroundImage,
            apiDatas.webtoonType.toWebtoonType(),
            apiDatas.score,
            apiDatas.recommendCount,
            apiDatas.viewCount,
            apiDatas.isFinish,
            apiDatas.isLike,
            apiDatas.artists.convertArtistsName(),
            apiDatas.genres.convertGenreList(),
            apiDatas.genres.convertGenreList()?.joinToString(),
            apiDatas.ageGrade,
            apiDatas.weekdays.convertWeekdaysKorean(),
            apiDatas.keyword?.name,
            apiDatas.homeContents.convertHomeContentList(),
            apiDatas.sort == "asc",
            false,
            apiDatas.availableTicket,
            apiDatas.availableEventCash,
            false,
            0, 0, 0,
            apiDatas.ticketCount,
            apiDatas.convertTagList()
        ))

        // gidamoo
        apiDatas.gidamoo?.let { gidamoo ->
            result.add(HomeWebtoonViewData.HomeGidamooInfo(
                gidamoo.interval,
                gidamoo.period,
                gidamoo.isAvailable,
                gidamoo.excludeEpisodes,
                gidamoo.isEnded,
                gidamoo.isNextAvailable,
                gidamoo.remainMinutes,
                gidamoo.availableCount,
                apiDatas.availableTicket,
                apiDatas.ticketCount
            ))

            // The promotion entry is only added when gidamoo is present, and it goes straight
            // after the gidamoo entry.
            gidamoo.promotion?.let { promotion ->
                result.add(HomeWebtoonViewData.TicketPromotionInfo(
                    apiDatas.contentId,
                    promotion.title2,
                    promotion.image?.url,
                    promotion.ticketCount,
                    promotion.ticketAvailableDay,
                    promotion.attend
                ))
            }
        }

        // ticket
        apiDatas.ticket?.let { ticket ->
            result.add(HomeWebtoonViewData.TicketInfo(
                ticket.endDate,
                ticket.period,
                apiDatas.isFinish,
                apiDatas.ticketCount
            ))
        }

        // home notice
        val webtoonNoticeApiData = apiDatas.webtoonNotices?.getOrNull(0)
        // Only the first notice is shown; getOrNull returns null for an empty list rather than
        // throwing. The two flags record whether a gidamoo entry and a background image exist.
        webtoonNoticeApiData?.let { notice ->
            result.add(HomeWebtoonViewData.HomeNotice(
                notice.title,
                notice.content,
                notice.dateCreated,
                apiDatas.gidamoo != null,
                apiDatas.backgroundImage != null
            ))
        }

        // home da
        apiDatas.talkBoard?.let { da ->
            result.add(HomeWebtoonViewData.HomeDaInfo(
                da.id,
                da.isTalkBoard,
                da.thumbnailImage,
                da.link,
                da.textField1,
                da.textField2,
                da.type == "single",
                "home_${apiDatas.contentId}",
                da.isEventBanner
            ))
        }

        // alive
        apiDatas.alive?.let { aliveApiData ->
            result.add(HomeWebtoonViewData.AliveInfo(
                aliveApiData.aliveId,
                apiDatas.contentId,
                aliveApiData.title,
                aliveApiData.thumbnailImage,
                aliveApiData.gifImage,
                aliveApiData.aliveFile,
                aliveApiData.displayFileSize,
                aliveApiData.fileSize?.toLong() ?: 0L,
                aliveVersion = aliveApiData.androidVersion
            ))
        }

        // seasons
        var availableTicketCount = 0
        // Each season adds a header with its episode count, with 0 when the list is null, and then
        // one entry per episode. So two seasons of 3 and 2 episodes add 7 items.
        apiDatas.seasons?.forEach { season ->

            val seasonEpisodes = season.webtoonEpisodes
            // The last constructor argument of each episode entry is true only when tickets are
            // available and ticketCount is above zero. For example, availableTicket true with
            // ticketCount 0 gives false.
            result.add(HomeWebtoonViewData.HomeSeasonInfo(
                season.id,
                season.title,
                season.image?.url,
                seasonEpisodes?.size ?: 0
            ))

            seasonEpisodes?.forEach { episode ->
                result.add(HomeWebtoonViewData.HomeEpisodeInfo(
                    episode.episodeId,
                    season.id,
                    episode.title,
                    episode.isUpdated,
                    episode.isLicense,
                    episode.product.convertProductInfo(),
                    episode.thumbnailImage,
                    episode.isAvailableTicket,
                    episode.displayDate,
                    apiDatas.gidamoo != null,
                    apiDatas.isFinish,
                    apiDatas.availableTicket && apiDatas.ticketCount > 0
                ))

                // An episode counts toward the total only when it is not licensed and its product
                // is selling; a null product counts as not selling.
                if (!episode.isLicense && episode.product?.selling == true) {
                    availableTicketCount += 1
                }
            }
        }


        // item count
        if (availableTicketCount > 0) {
            (result[0] as HomeWebtoonViewData.HomeInfo).let {
                // A positive count replaces HomeInfo's ticketCount through copy. With 2 such
                // episodes it becomes 2, whatever the API sent. The gidamoo and ticket entries
                // keep the API's ticketCount. When the count is 0, HomeInfo keeps the API value
                // too.
                result[0] = it.copy(ticketCount = availableTicketCount)
            }
        }

        return result
    }

    /**
     * A null product maps to null. The preview and remaster flags come from exact productType
     * matches.
     */
    private fun ProductApiData?.convertProductInfo() =
        this?.run { ProductInfo(this.productId, this.name, this.price, this.selling, this.productType == "preview", this.productType == "remaster", this.startDate, this.endDate) }

    /**
     * Null or any unlisted type string maps to WebtoonType.unknown.
     */
    private fun String?.toWebtoonType() = when (this) {
        "series" -> WebtoonType.series
        "entry_webtoon" -> WebtoonType.entry_webtoon
        "remaster" -> WebtoonType.remaster
        "campaign" -> WebtoonType.campaign
        "brand" -> WebtoonType.brand
        else -> WebtoonType.unknown
    }

    // Pen names joined by ", ", skipping names already contained in the result
    private fun List<WebtoonInfoApiData.Artist>?.convertArtistsName() =
        this?.mapNotNull { it.penName }?.reduceOrNull { acc, s -> if (acc.contains(s)) acc else "$acc, $s" } ?: ""

    /**
     * Null genres give null rather than an empty list, and genres without a name are dropped.
     * HomeInfo uses the result both as a list and joined with the default ", " separator.
     */
    private fun List<WebtoonInfoApiData.Genre>?.convertGenreList() =
        this?.mapNotNull { it.name }

    /**
     * Genre names come first and the keyword name last. The result is empty when both are missing,
     * never null.
     */
    private fun HomeWebtoonApiData.convertTagList(): List<String> {
        val result: MutableList<String> = mutableListOf()
        genres?.mapNotNull { it.name }?.let { genreNames ->
            result.addAll(genreNames)
        }

        keyword?.name?.let { name ->
            result.add(name)
        }

        return result
    }


    /**
     * Each code is mapped and the results are joined with ", ". For example, ["mon", "fri"]
     * becomes "월, 금" and null becomes "".
     */
    private fun List<String>?.convertWeekdaysKorean(): String {
        return this?.joinToString { convertWeekdayEnglishToKorean(it) } ?: ""
    }

    /**
     * An unrecognised code maps to "", but it still takes a slot in the join. So ["mon", "xyz"]
     * becomes "월, ".
     */
    private fun convertWeekdayEnglishToKorean(weekday: String): String {
        return when (weekday) {
            "mon" -> "월"
            "tue" -> "화"
            "wed" -> "수"
            "thu" -> "목"
            "fri" -> "금"
            "sat" -> "토"
            "sun" -> "일"
            else -> ""
        }
    }


    /**
     * The result is never null: it is empty for null input. Items whose contentType matches none
     * of the four branches are skipped.
     */
    private fun List<HomeWebtoonApiData.HomeContent>?.convertHomeContentList() =
        mutableListOf<HomeContentViewData>().apply {
            this@convertHomeContentList?.forEach { homeContent ->
                var extra: HomeContentViewData? = null
                when (homeContent.contentType) {
                    "video" -> {
                        extra = HomeContentViewData.VideoContent(
                            homeContent.indicatorColor,
                            homeContent.video?.description,
                            homeContent.video?.logoImage?.url,
                            homeContent.video?.thumbnailImage?.url,
                            homeContent.video?.time,
                            homeContent.video?.url
                        )
                    }
                    "event" -> {
                        extra = HomeContentViewData.EventContent(
                            homeContent.indicatorColor,
                            homeContent.event?.description,
                            homeContent.event?.link,
                            homeContent.event?.logoImage?.url,
                            homeContent.event?.thumbnailImage?.url
                        )
                    }
                    "image" -> {
                        extra = HomeContentViewData.ImageContent(
                            homeContent.indicatorColor,
                            homeContent.image?.backgroundImage?.url,
                            homeContent.image?.thumbnailImage?.url
                        )
                    }
                    "quotation" -> {
                        // The last flag is true only when the quotation type is exactly "B".
                        extra = HomeContentViewData.QuotationContent(
                            homeContent.indicatorColor,
                            homeContent.quotation?.backgroundColor,
                            homeContent.quotation?.link,
                            homeContent.quotation?.source,
                            homeContent.quotation?.text,
                            homeContent.quotation?.type == "B"
                        )
                    }
                }

                extra?.let { add(it) }
            }
        }


    /**
     * A success with a null result is turned into an error, because the Single must emit a value.
     * Otherwise the result marks the episode as gidamoo only when the returned type is "gidamoo".
     */
    fun ticketUse(episodeId: Long): Single<HomeWebtoonViewData.TicketUseResult> {
        return TicketInteractor.getInstance()
            .ticketUse(episodeId)
            .flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> {
                        when (val ticketUse = response.result) {
                            null -> Single.create<HomeWebtoonViewData.TicketUseResult> { se -> se.onError(WebtoonException("ticketUse error")) }
                            else -> {
                                Single.just(HomeWebtoonViewData.TicketUseResult(episodeId, "gidamoo" == ticketUse.type))
                            }
                        }

                    }
                    is ApiResponse.ApiFailure -> {
                        // Any ApiFailure gives a WebtoonException with a fixed message. The
                        // server's error message is not passed on here.
                        Single.create<HomeWebtoonViewData.TicketUseResult> { se -> se.onError(WebtoonException("ViewerWebtoonRemoteDataSource getViewerData error")) }

                    }
                }
            }

    }



    /**
     * The request returns a Response checked with isSuccessful, so a non-success status becomes a
     * WebtoonException error before the body is read.
     */
    fun getPromotionCouponInfo(webtoonId: Long, webtoonTitle: String): Single<HomeWebtoonViewData.CouponPromotionInfo?> {
        return WebtoonHomeInteractor()
            .getPromotionCouponInfo(webtoonId)
            .flatMap { response ->
                if (response.isSuccessful) {
                    val webtoonInfoViewDatas = convertCouponPromotionApiDataToViewData(response.body(), webtoonId, webtoonTitle)
                    // A success without a body is treated as an error, as a Single cannot emit null.
                    if (webtoonInfoViewDatas == null) Single.create<HomeWebtoonViewData.CouponPromotionInfo?> { se -> se.onError(WebtoonException("getPromotionCouponInfo error")) }
                    else Single.just(webtoonInfoViewDatas)
                } else {
                    Single.create<HomeWebtoonViewData.CouponPromotionInfo?> { se -> se.onError(WebtoonException("getPromotionCouponInfo error")) }
                }
            }
    }

    /**
     * Returns null only when apiData is null. A null price becomes 0. The webtoon id and title
     * come from the caller, not from the response.
     */
    private fun convertCouponPromotionApiDataToViewData(apiData: HomeWebtoonApiData.PromotionCouponInfo?, webtoonId: Long, webtoonTitle: String): HomeWebtoonViewData.CouponPromotionInfo? {
        return apiData?.run {
            HomeWebtoonViewData.CouponPromotionInfo(id, content.link, content.price?.toInt() ?: 0, content.title, content.description, content.thumbnailImage, webtoonId, webtoonTitle)
        }
    }

}
