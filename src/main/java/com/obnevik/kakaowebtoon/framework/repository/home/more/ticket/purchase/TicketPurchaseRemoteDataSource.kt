/*
 * Loads and submits ticket purchases for one content item through TicketApi, and turns the
 * server's purchase data into an ordered list of screen rows. postTicketPurchase builds a JSON
 * body with one included entry per package id, each quantity scaled by the purchase count, and
 * maps the reply into a response object. getPurchasedTicketList hands the reply's result to
 * convertApiDataToViewData, which emits a header, then a rental section and a possession section,
 * each with a title, the priced package rows and closing rows. Each request fetches TicketApi from
 * Koin anew and unwraps the reply through ApiHelper.checkCoroutineResponse.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import com.jalvania.json.jsonParser
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainTime
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.TicketApi
import com.obnevik.kakaowebtoon.serverapi.data.home.more.TicketPurchaseApiData
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.java.KoinJavaComponent

class TicketPurchaseRemoteDataSource : TicketPurchaseRemoteDataSourceInterface {

    /**
     * ticketPackageId and quantity are parallel lists read by the same index, so quantity needs at
     * least as many entries as ticketPackageId or the lookup throws. ticketType is not sent to the
     * server; it is only copied into the returned view data.
     */
    override suspend fun postTicketPurchase(
        contentId: String,
        cnt: Int,
        ticketPackageId: List<Long>,
        quantity: List<Long>,
        ticketPrice: Long,
        ticketType: TicketType
    ): TicketPurchaseResponseViewData {
        return ApiHelper.checkCoroutineResponse(call = {
            KoinJavaComponent.get<TicketApi>(TicketApi::class.java).postTicketPurchase(
                buildJsonObject {
                    put("contentId", contentId)
                    put("ticketPrice", ticketPrice)
                    val included = arrayListOf<TicketPurchaseApiData.Included>()
                    ticketPackageId.forEachIndexed { index, pId ->
                        val q = cnt.toLong() * quantity[index]
                        included.add(TicketPurchaseApiData.Included(q, pId))
                    }
                    // Encoding the list with ListSerializer puts included into the body as a JSON
                    // array, not as a string.
                    put(
                        "included",
                        jsonParser().encodeToJsonElement(
                            ListSerializer(TicketPurchaseApiData.Included.serializer()),
                            included
                        )
                    )
                }
            )
        }) { data ->
            TicketPurchaseResponseViewData(
                data.result?.cashPrice ?: 0,
                data.result?.chargeCash ?: 0,
                data.result?.insufficientCash ?: 0,
                data.result?.myCash ?: 0,
                data.result?.productPrice ?: 0,
                data.result?.success ?: false,
                data.result?.ticketCount ?: 0,
                ticketType
            )
        }
    }

    override suspend fun getPurchasedTicketList(contentId: String): List<TicketPurchaseViewData> {
        return ApiHelper.checkCoroutineResponse(call = {
            KoinJavaComponent.get<TicketApi>(TicketApi::class.java).getTicketPurchase(
                contentId
            )
        }) {
            // The nullable result goes straight to the converter, which returns an empty list when
            // it is null.
            convertApiDataToViewData(it.result)
        }
    }

    /**
     * A null input gives an empty list; otherwise the header row always comes first. If both
     * products have no packages, the header is the only row, with no notice or regulation rows.
     */
    fun convertApiDataToViewData(apiData: TicketPurchaseApiData?): List<TicketPurchaseViewData> {
        val items = arrayListOf<TicketPurchaseViewData>()

        apiData ?: return items

        // Strings and plurals come from the context held by KoinHelper, so it must be set before
        // this runs.
        val res = KoinHelper.resContext.resources

        // Missing counts default to 0; each count is passed as Int to choose the plural form and
        // also as the format argument.
        val rentalTicketCount = apiData.my?.tickets?.rentalTicketCount ?: 0
        val possessionTicketCount = apiData.my?.tickets?.possessionTicketCount ?: 0
        val unreadLockedEpisodeCount = apiData.my?.unreadLockedEpisodeCount ?: 0
        // The last two header flags tell whether the rental and possession sections will appear,
        // using the same non-empty package checks that guard those sections below.
        items.add(
            TicketPurchaseHeaderViewData(
                apiData.content?.title,
                res.getString(
                    R.string.common_cash_amount,
                    apiData.my?.cash?.amount?.let { KWNumber.formatToThousandCommaString(it) }
                ),
                apiData.my?.cash?.amount ?: 0,
                res.getQuantityString(
                    R.plurals.common_ticket_amount,
                    rentalTicketCount.toInt(),
                    rentalTicketCount
                ),
                res.getQuantityString(
                    R.plurals.common_ticket_amount,
                    possessionTicketCount.toInt(),
                    possessionTicketCount
                ),
                res.getQuantityString(
                    R.plurals.common_episode_count,
                    unreadLockedEpisodeCount.toInt(),
                    unreadLockedEpisodeCount
                ),
                rentalTicketCount.toLong(), possessionTicketCount.toLong(),
                unreadLockedEpisodeCount.toLong(),
                apiData.products?.rentalTicket?.packages?.isNotEmpty() ?: false,
                apiData.products?.possessionTicket?.packages?.isNotEmpty() ?: false
            )
        )

        /*
        * 대여권
        * */
        apiData.products?.rentalTicket?.let { rentalTicket ->
            if (rentalTicket.packages.isNullOrEmpty()) return@let
            // Section id 1 marks rental and 2 marks possession; the remaining-time text is only
            // built when a discount exists.
            items.add(
                TicketPurchaseTitleViewData(
                    1,
                    TicketType.RENTAL,
                    rentalTicket.discount != null,
                    rentalTicket.discount?.toDateTime?.toRemainTime(KoinHelper.resContext)
                )
            )

            // Rows are only added for packages whose allTicketCount is non-zero, and size counts
            // packages with allTicketCount > 0. With counts [5, 0, 10], size is 2: the first row
            // gets isFirst true and isLast false, the zero package is skipped, and the third row
            // sees one row already added, so 1 == size - 1 marks it last.
            val rentalItems = mutableListOf<TicketPurchaseViewData>()
            // 티켓이 있는 패키지 수 (마지막 항목 판단용)
            val size = rentalTicket.packages?.filter { it.allTicketCount > 0 }?.size ?: 0
            rentalTicket.packages?.forEachIndexed { index, packages ->
                val includedList = mutableListOf<Long>()
                val quantityList = mutableListOf<Long>()
                // The package's included entries are split into parallel id and quantity lists, in
                // the same shape that postTicketPurchase takes back.
                packages.included?.forEach { e ->
                    includedList.add(e.ticketPackageId)
                    quantityList.add(e.quantity)
                }

                // Totals use ticketCount only, not bonus tickets. With price 3, discountedPrice 2
                // and ticketCount 10, the row shows "30" and "20" and carries 30 and 20; without a
                // discount the discounted total is 0. noPriceDiscount is true when a discount
                // exists but leaves the price unchanged.
                if (packages.allTicketCount != 0L) rentalItems.add(
                    TicketPurchaseContentViewData(
                        packages.id,
                        TicketType.RENTAL,
                        rentalTicket.discount != null,
                        rentalTicket.price,
                        rentalTicket.discount?.discountedPrice ?: 0,
                        KWNumber.formatToThousandCommaString(rentalTicket.price * packages.ticketCount),
                        KWNumber.formatToThousandCommaString(
                            (rentalTicket.discount?.discountedPrice
                                ?: 0) * packages.ticketCount
                        ),
                        rentalTicket.price * packages.ticketCount,
                        (rentalTicket.discount?.discountedPrice
                            ?: 0) * packages.ticketCount,
                        packages.id == 0.toLong(),
                        res.getQuantityString(
                            R.plurals.ticket_purchase_bonus_1,
                            packages.ticketCount.toInt(),
                            packages.ticketCount.toInt()
                        ),
                        packages.ticketCount, packages.bonusTicketCount,
                        res.getQuantityString(
                            R.plurals.common_ticket_amount,
                            packages.allTicketCount.toInt(),
                            packages.allTicketCount.toInt()
                        ),
                        packages.allTicketCount,
                        noPriceDiscount = (rentalTicket.discount != null && rentalTicket.discount?.discountedPrice == rentalTicket.price),
                        ticketPackageId = includedList,
                        quantity = quantityList,
                        isFirst = rentalItems.isEmpty(),
                        isLast = rentalItems.size == size - 1
                    )
                )
            }

            // The notice row always follows the rental rows and stays inside the rental section
            // even when a possession section follows.
            items.addAll(rentalItems)
            items.add(TicketPurchaseNoticeRentalViewData())
            // The cash-friends row and regulation footer are added here only when possessionTicket
            // has no packages. Otherwise the possession section adds them, so they close the whole list.
            if (apiData.products?.possessionTicket?.packages.isNullOrEmpty()) {
                // The cash-friends row appears only in Korea, and the regulation row's banner flag
                // follows the same region check.
                if (KWRegion.isKorea()) {
                    items.add(TicketPurchaseCashFriendsViewData())
                }
                // 심의 기준
                items.add(TicketPurchaseRegulationViewData(hasBanner = KWRegion.isKorea(), noPossession = true))
            }
        }

        /*
        * 소장권
        * */

        apiData.products?.possessionTicket?.let { possessionTicket ->
            if (possessionTicket.packages.isNullOrEmpty()) return@let

            // The possession section repeats the rental steps with section id 2 and
            // TicketType.POSSESS, using possessionTicket's own price and discount.
            items.add(
                TicketPurchaseTitleViewData(
                    2,
                    TicketType.POSSESS,
                    possessionTicket.discount != null,
                    possessionTicket.discount?.toDateTime?.toRemainTime(KoinHelper.resContext)
                )
            )

            // First and last flags are computed within this section alone, so each section has its
            // own first and last row.
            val possessionItems = mutableListOf<TicketPurchaseViewData>()
            // 티켓이 있는 패키지 수 (마지막 항목 판단용)
            val size = possessionTicket.packages?.filter { it.allTicketCount > 0 }?.size ?: 0
            possessionTicket.packages?.forEachIndexed { index, packages ->
                val includedList = mutableListOf<Long>()
                val quantityList = mutableListOf<Long>()
                // As in the rental section, these parallel lists keep the order of the package's
                // included entries.
                packages.included?.forEach { e ->
                    includedList.add(e.ticketPackageId)
                    quantityList.add(e.quantity)
                }

                if (packages.allTicketCount != 0L) possessionItems.add(
                    TicketPurchaseContentViewData(
                        packages.id,
                        TicketType.POSSESS,
                        possessionTicket.discount != null,
                        possessionTicket.price,
                        possessionTicket.discount?.discountedPrice ?: 0,
                        KWNumber.formatToThousandCommaString(possessionTicket.price * packages.ticketCount),
                        KWNumber.formatToThousandCommaString(
                            (possessionTicket.discount?.discountedPrice
                                ?: 0) * packages.ticketCount
                        ),
                        possessionTicket.price * packages.ticketCount,
                        (possessionTicket.discount?.discountedPrice
                            ?: 0) * packages.ticketCount,
                        packages.id == 0.toLong(),
                        res.getQuantityString(
                            R.plurals.ticket_purchase_bonus_1,
                            packages.ticketCount.toInt(),
                            packages.ticketCount.toInt()
                        ),
                        packages.ticketCount, packages.bonusTicketCount,
                        res.getQuantityString(
                            R.plurals.common_ticket_amount,
                            packages.allTicketCount.toInt(),
                            packages.allTicketCount.toInt()
                        ),
                        packages.allTicketCount,
                        noPriceDiscount = (possessionTicket.discount != null && possessionTicket.discount?.discountedPrice == possessionTicket.price),
                        ticketPackageId = includedList,
                        quantity = quantityList,
                        isFirst = possessionItems.isEmpty(),
                        isLast = possessionItems.size == size - 1
                    )
                )
            }

            // Unlike the rental section, no notice row follows the possession rows; the
            // cash-friends and regulation rows come next.
            items.addAll(possessionItems)
            // Because this section is last, these rows close the whole list whenever possession
            // packages exist, and noPossession is false.
            if (KWRegion.isKorea() ) {
                items.add(TicketPurchaseCashFriendsViewData())
            }
            // 심의 기준
            items.add(
                TicketPurchaseRegulationViewData(
                    hasBanner = KWRegion.isKorea(),
                    noPossession = false
                )
            )
        }

        // The result, in order: header, rental title, rows and notice, possession title and rows,
        // then the cash-friends row (Korea only) and a single regulation row.
        return items
    }

}
