/*
 * Loads one page of gifts from the server through MyInteractor and turns each API record into
 * MyGiftViewData. String codes from the server are mapped by fixed tables into a gift type, a
 * status, a status label, a crop flag and a circle colour. An ApiFailure becomes an error on the
 * returned Single, so subscribers see a WebtoonException rather than an empty list. Saving and
 * removing do nothing here, because this source keeps no state of its own.
 */
package net.daum.android.webtoon.framework.repository.my.gift

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.GiftApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor
import net.daum.android.webtoon.framework.util.stringColorToInt

class MyGiftRemoteDataSource : MyGiftDataSource {

    override fun getData(repoKey: String, page: Int, pageSize: Int, extra: Unit): Single<List<MyGiftViewData>> {
        // A success emits the converted list, and a failure emits an error with a WebtoonException
        // carrying the server's errorMessage.
        return MyInteractor.getInstance().getGiftList(page, pageSize)
                .flatMap { response ->
                    when (response) {
                        is ApiResponse.ApiSuccess -> Single.just(response.result.convertApiDataToViewData())
                        is ApiResponse.ApiFailure -> Single.create<List<MyGiftViewData>> { emitter ->
                            emitter.onError(WebtoonException(response.errorMessage))
                        }
                    }
                }
    }

    /**
     * The remote source stores nothing, so these calls have no effect.
     */
    override fun saveDatas(repoKey: String, data: List<MyGiftViewData>) {
        // do nothing
    }

    override fun removeDatas(repoKey: String) {
        // do nothing
    }

    /**
     * A null API list gives an empty list instead of an error, and converted items keep the
     * server's order.
     */
    private fun List<GiftApiData>?.convertApiDataToViewData(): List<MyGiftViewData> {
        val viewDataList = mutableListOf<MyGiftViewData>()

        this?.let {
            it.map { apiData ->
                MyGiftViewData(
                        giftId = apiData.id,
                        type = convertGiftType(apiData.type),
                        title = apiData.title,
                        title2 = apiData.title2,
                        imageUrl = apiData.image,
                        startDate = apiData.startDate,
                        endDate = apiData.endDate,
                        link = apiData.link,
                        status = convertStatusType(apiData.status),
                        statusDesc = convertStatusDesc(apiData.status),
                        useImageCrop = apiData.type.convertUseCrop(),
                        circleBackgroundColor = apiData.type.convertBackgroundColor(apiData.backgroundColor),
                        isViewed = apiData.isViewed
                )
            }.forEach {
                viewDataList.add(it)
            }
        }
        return viewDataList
    }

    /**
     * The receiver is the gift type. For "ticket" and "webtoon_coupon" the server's
     * backgroundColor is ignored and a fixed colour string is used. For any other type the server
     * value is parsed. Each case passes -1 as the second argument to stringColorToInt.
     */
    private fun String?.convertBackgroundColor(backgroundColor: String?): Int {
        return when (this) {
            "ticket" -> stringColorToInt("FF6853E7", -1)
            "webtoon_coupon" -> stringColorToInt("FFC6A66D", -1)
            else -> stringColorToInt(backgroundColor, -1)
        }
    }

    /**
     * Only the webtoon_coupon, ticket and theme types turn on image cropping. Null or any other
     * type gives false.
     */
    private fun String?.convertUseCrop(): Boolean {
        return when (this) {
            "webtoon_coupon",
            "ticket",
            "theme" -> true
            else -> false
        }
    }

    /**
     * An unknown or null type falls back to ticket, so "foo" and null both become GiftType.ticket.
     */
    private fun convertGiftType(giftType: String?): MyGiftViewData.GiftType {
        return when (giftType) {
            "webtoon_coupon" -> MyGiftViewData.GiftType.webtoon_coupon
            "attend" -> MyGiftViewData.GiftType.attend
            "coupon" -> MyGiftViewData.GiftType.coupon
            "ticket" -> MyGiftViewData.GiftType.ticket
            "theme" -> MyGiftViewData.GiftType.theme
            else -> MyGiftViewData.GiftType.ticket
        }
    }

    /**
     * Unknown or null statuses become none, the same as the server's "none".
     */
    private fun convertStatusType(statusType: String?): MyGiftViewData.StatusType {
        return when (statusType) {
            "finish" -> MyGiftViewData.StatusType.finish
            "complete" -> MyGiftViewData.StatusType.complete
            "use_avail" -> MyGiftViewData.StatusType.use_avail
            "none" -> MyGiftViewData.StatusType.none
            "used" -> MyGiftViewData.StatusType.used
            "apply" -> MyGiftViewData.StatusType.apply
            "using" -> MyGiftViewData.StatusType.using
            "early_finish" -> MyGiftViewData.StatusType.early_finish
            else -> MyGiftViewData.StatusType.none
        }
    }

    /**
     * Unlike convertStatusType, an unknown status gets a null label. So "none" gives
     * StatusType.none with a label, while "xyz" gives StatusType.none with null.
     */
    private fun convertStatusDesc(statusType: String?): String? {
        return when (statusType) {
            "finish" -> "기간 만료"
            "complete" -> "참여 완료"
            "use_avail" -> "사용 가능"
            "none" -> "참여 가능"
            "used" -> "사용 완료"
            "apply" -> "참여 중"
            "using" -> "사용 중"
            "early_finish" -> "조기 종료"
            else -> null
        }
    }

}
