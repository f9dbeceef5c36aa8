/*
 * Supplies the used-cash history list by loading pages of entries from the remote source through
 * the cached ModelRepository machinery, with cache keys scoped to the logged-in user. The
 * first-page load prepends a held-cash summary built from the billing balances call, plus an
 * auto-pay banner in Korea, but only when the pack does not already contain a summary. Paging
 * appends entries and then re-marks the first and last content rows. toggleDescriptionState flips
 * the summary's expanded flag inside the cached pack. Callers must pass the same repoKey to every
 * call, because all list state lives in the cache under that key.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddRemoteDataSourceInterface
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashBalancesData

class CashHistoryUsedRepository (
    private val remoteDataSource: CashHistoryUsedRemoteDataSourceInterface,
    private val billingRemoteDataSource: CashAddRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<CashHistoryUsedViewData, CashHistoryUsedMeta>(cacheDataSource) {

    /**
     * The key includes LoginManager.csId, so each logged-in id gets its own cached packs.
     */
    override fun repoKeyPrefix(): String = "menu:cash:history:used:${LoginManager.csId}"

    /**
     * The first page starts at offset 0 with a page size of 30, given as the second positional
     * argument.
     */
    private val defaultDataLoadType : DataLoadType.Offset = DataLoadType.Offset(offset = 0, 30)

    suspend fun getCashHistoryUsedPack(
        repoKey: String, forceLoad: Boolean,
        moreDataLoadType: DataLoadType = this.defaultDataLoadType
    ): ModelPack<CashHistoryUsedViewData, CashHistoryUsedMeta> {
        // forceLoad is passed as cacheIsDirty, so the remote stream is fetched instead of relying
        // on the cached pack.
        return this.getModelPack( repoKey, cacheIsDirty =  forceLoad, remoteStream = {
            remoteDataSource.getCashHistoryUsedList( moreDataLoadType)
        }).let { p ->
            // Prepend the held-cash summary when the pack does not contain it yet
            p.replaceModelPack(repoKey) { pack ->
                val needRebuild = pack.itemList.find {
                    // The summary row acts as a marker: once it is in the pack, later calls skip
                    // the extra balances request.
                    it is CashHistoryUsedHeldCashViewData
                } == null

                if (needRebuild) {
                    // If balances come back null, convertBalancesDataToViewData returns an empty
                    // list, so no summary is added and the next call requests balances again.
                    val balancesData = billingRemoteDataSource.callSuspendBalancesDetails()
                    pack.copy(
                        itemList = convertBalancesDataToViewData(balancesData) +pack.itemList,
                   )
                } else {
                    pack
                }
            }
        }
    }

    /**
     * Performs the same load as getCashHistoryUsedPack but without the summary step;
     * toggleDescriptionState uses it.
     */
    private suspend fun getCashHistoryUsedList(
        repoKey: String, forceLoad: Boolean,
        moreDataLoadType: DataLoadType = this.defaultDataLoadType
    ): ModelPack<CashHistoryUsedViewData, CashHistoryUsedMeta> {
        return this.getModelPack( repoKey, cacheIsDirty =  forceLoad, remoteStream = {
            remoteDataSource.getCashHistoryUsedList(moreDataLoadType)
        })
    }


    /**
     * Returns the summary row first and then the Korea-only banner, or an empty list when there is
     * no balances data.
     */
    internal fun convertBalancesDataToViewData(cashBalancesData: CashBalancesData?): MutableList<CashHistoryUsedViewData> {

        val list = mutableListOf<CashHistoryUsedViewData>()
        if (cashBalancesData == null) {
            return list
        }

        // The resources from KoinHelper.resContext supply getString for the localized expiration
        // text.
        KoinHelper.resContext.resources.run {
            list.add(
                CashHistoryUsedHeldCashViewData(
                     heldCash = KWNumber.formatToThousandCommaString(cashBalancesData.totalAmount),
                     cashPurchased = KWNumber.formatToThousandCommaString(cashBalancesData.realAmount),
                     cashGift = KWNumber.formatToThousandCommaString(cashBalancesData.eventAmount),
                     expireInformation = if (cashBalancesData.firstExpirableAmount == 0L) ""
                         else getString(
                             R.string.cash_history_expiration_date,
                             KWNumber.formatToThousandCommaString(cashBalancesData.firstExpirableAmount),
                             cashBalancesData.firstExpirableDt.toShortFormat())
                )
            )

            if (KWRegion.isKorea()) {
                list.add(
                        CashHistoryUsedBannerViewData(
                        autoPayInUse =  cashBalancesData.autoPayInUse,
                        autoPayBenefitRatio = cashBalancesData.autoPayBenefitRatio
                       )
                )
            }

        }


        return list

    }


    suspend fun getMoreCashHistoryUsedPack(repoKey: String): ModelPack<CashHistoryUsedViewData, CashHistoryUsedMeta> {
        val allowedList : List<Class<out CashHistoryUsedViewData>> =
            listOf(
                CashHistoryUsedHeldCashViewData::class.java,
                CashHistoryUsedContentViewData::class.java,
                CashHistoryUsedEmptyViewData::class.java,
                CashHistoryUsedBannerViewData::class.java
            )

        // The loader casts the load type to Offset, so getMoreModelPack must hand it an Offset.
        return this.getMoreModelPack(repoKey, allowedList) { type ->
            this.remoteDataSource.getCashHistoryUsedList(type as DataLoadType.Offset)
        }.let { p ->
            val updatePack=
                p.upsertModelPack(repoKey) { list, _ ->
                    // Mark the first and last content items
                    val firstIndex =  list.indexOfFirst { it is  CashHistoryUsedContentViewData}
                    // For example, rows [HeldCash, Banner, Content, Content, Content] give
                    // firstIndex 2 and lastIndex 4. With no content rows, both indices are -1 and
                    // no row is marked.
                    val lastIndex =  list.indexOfLast { it is  CashHistoryUsedContentViewData}
                    list.mapIndexed { index, data ->
                        when(data) {
                            is CashHistoryUsedContentViewData ->  {
                                // Every content row is rewritten, so rows that were first or last
                                // before this page was appended lose that flag.
                                data.copy(
                                    isFirst = (firstIndex == index) ,
                                    isLast  = index == lastIndex )
                            }
                            else -> data
                        }
                    }
                }
            updatePack
        }
    }


    suspend fun toggleDescriptionState(
        repoKey: String,
        typeOffset: DataLoadType.Offset
    ): List<CashHistoryUsedViewData> {
        // cacheIsDirty is false here, so the flag is toggled against the pack as getModelPack
        // returns it without a forced reload.
        val p = this.getCashHistoryUsedList(repoKey, false, typeOffset)
        return p.upsertModelPack(repoKey) { list, _ ->
            list.filterIsInstance<CashHistoryUsedHeldCashViewData>().map {
                it.copy(
                    isDescriptionExpanded = !it.isDescriptionExpanded
                )
            }
        }.itemList
    }
}
