/*
 * Fetches one page of webtoon cash data from the network and turns it into the rows a list shows:
 * a balance header first, then either the cash entries or a message row. A successful response
 * passes through convertApiDataToViewData, and an API failure becomes an error. onErrorReturn
 * turns that failure, or any other upstream error, into a zeroed header plus a general error
 * message, so callers receive a list rather than an error. Saving and removing do nothing in this
 * source.
 */
package net.daum.android.webtoon.framework.repository.my.webtooncash

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.MyWebtoonCashApiData
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor

class MyWebtoonCashRemoteDataSource : MyWebtoonCashDataSource {

    override fun getData(
        repoKey: String,
        page: Int,
        pageSize: Int,
        extra: Unit
    ): Single<List<MyWebtoonCashViewData>> {
        return MyInteractor.getInstance().getWebtoonCashData(page, pageSize)
            .flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess -> {
                        // A success with a null result still yields the zeroed header and error
                        // message, through the null branch of convertApiDataToViewData.
                        Single.just(convertApiDataToViewData(it.result, page))
                    }
                    is ApiResponse.ApiFailure -> {
                        // Signals WebtoonException with the failure's message so that the
                        // onErrorReturn below handles it the same way as transport errors.
                        Single.create { emitter ->
                            emitter.onError(WebtoonException(it.errorMessage))
                        }
                    }
                }
            }
            .onErrorReturn {
                // These are the same two rows as the null-result case: all four amounts are 0 and
                // the message is an ERROR type.
                val viewDatas: ArrayList<MyWebtoonCashViewData> = arrayListOf()
                viewDatas.add(MyWebtoonCashViewData.MyWebtoonCashHeader(0L, 0L, 0L, 0L))
                viewDatas.add(
                    MyWebtoonCashViewData.MyWebtoonCashListMessage(
                        AppContextHolder.getContext().getString(
                            R.string.error_general_message
                        ),
                        MyWebtoonCashViewData.MyWebtoonCashListMessageType.ERROR
                    )
                )
                viewDatas
            }
    }

    private fun convertApiDataToViewData(
        apiData: MyWebtoonCashApiData?,
        page: Int
    ): List<MyWebtoonCashViewData> {
        val viewDatas: ArrayList<MyWebtoonCashViewData> = arrayListOf()
        if (apiData == null) {
            viewDatas.add(MyWebtoonCashViewData.MyWebtoonCashHeader(0L, 0L, 0L, 0L))
            viewDatas.add(
                MyWebtoonCashViewData.MyWebtoonCashListMessage(
                    AppContextHolder.getContext().getString(R.string.error_general_message),
                    MyWebtoonCashViewData.MyWebtoonCashListMessageType.ERROR
                )
            )
        } else {
            // The header always comes first and takes the total, charged, event and soon-to-expire
            // amounts in that order.
            viewDatas.add(
                MyWebtoonCashViewData.MyWebtoonCashHeader(
                    apiData.totalAmount,
                    apiData.chargeCashAmount,
                    apiData.eventCashAmount,
                    apiData.expireSoonAmount
                )
            )
            // Null and empty lists are treated the same. On later pages the result is only the
            // header, so an empty page 2 returns one row.
            if (apiData.webtoonCashList.isNullOrEmpty()) {
                // The "no data" message is shown only on the first page
                if (page == 1) {
                    viewDatas.add(
                        MyWebtoonCashViewData.MyWebtoonCashListMessage(
                            AppContextHolder.getContext().getString(R.string.my_webtoon_cash_no_data_message),
                            MyWebtoonCashViewData.MyWebtoonCashListMessageType.NODATA
                        )
                    )
                }
            } else {
                // Each API entry becomes one row. Its type and its disabled flag are derived from
                // its fields, while the raw background colour and image are also passed through
                // unchanged.
                apiData.webtoonCashList?.map {
                    MyWebtoonCashViewData.MyWebtoonCashListData(
                        it.id,
                        convertWebtoonCashType(
                            it.type,
                            it.backgroundColor,
                            it.backgroundImage
                        ),
                        it.name,
                        it.amount,
                        it.balance,
                        it.backgroundColor,
                        it.backgroundImage,
                        it.endDate,
                        it.dateCreated,
                        it.expired,
                        checkIsDisable(it.balance, it.expired)
                    )
                }?.run {
                    viewDatas.addAll(this)
                }
            }
        }
        return viewDatas
    }

    /**
     * A row is disabled when it is expired or its balance is exactly 0. A null balance alone keeps
     * it enabled: balance null with expired false gives false, and balance 0 with expired false
     * gives true.
     */
    private fun checkIsDisable(balance: Int?, expired: Boolean): Boolean {
        return expired || (balance != null && balance == 0)
    }

    private fun convertWebtoonCashType(
        giftType: String?,
        backgroundColor: String?,
        backgroundImage: String?
    ): MyWebtoonCashViewData.WebtoonCashType {
        // "coupon_cash" with either a background colour or a background image becomes
        // special_coupon_cash. "webtoon_cash" becomes ios_charge_cash. Any other value, including
        // null, falls back to coupon_cash.
        return when (giftType) {
            "coupon_cash" -> {
                if (backgroundColor != null || backgroundImage != null) {
                    MyWebtoonCashViewData.WebtoonCashType.special_coupon_cash
                } else {
                    MyWebtoonCashViewData.WebtoonCashType.coupon_cash
                }
            }
            "webtoon_cash" -> {
                MyWebtoonCashViewData.WebtoonCashType.ios_charge_cash
            }
            else -> {
                MyWebtoonCashViewData.WebtoonCashType.coupon_cash
            }
        }
    }

    override fun saveDatas(repoKey: String, data: List<MyWebtoonCashViewData>) {
    }

    override fun removeDatas(repoKey: String) {
    }
}
