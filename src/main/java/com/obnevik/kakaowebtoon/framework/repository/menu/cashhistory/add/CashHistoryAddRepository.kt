/*
 * Builds the cash top-up history list for the menu, with a balance header and, in Korea, an
 * auto-pay banner placed ahead of the history rows. Loading goes through the ModelRepository base:
 * getCashHistoryAddList wraps the remote history call as a stream for getModelPack, and each
 * public method then rewrites the pack under the same repoKey through replaceModelPack or
 * upsertModelPack. getCashHistoryAddPack adds the header from the billing source,
 * getMoreCashHistoryAddPack appends pages and re-marks first and last content rows, and
 * toggleDescriptionState flips the header's expanded flag.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddRemoteDataSourceInterface
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashBalancesData

internal class CashHistoryAddRepository(
    private val remoteDataSource: CashHistoryAddRemoteDataSourceInterface,
    private val billingRemoteDataSource: CashAddRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<CashHistoryAddViewData, CashHistoryAddMeta>(cacheDataSource) {

    /**
     * Load type used by the first-page and toggle paths when the caller passes none.
     */
    private val defaultDataLoadType: DataLoadType.Page = DataLoadType.Page(1, 30)

    override fun repoKeyPrefix(): String {
        // The prefix embeds LoginManager.getCsId(), so different logins produce different
        // prefixes.
        return "menu:cash:history:add:${LoginManager.getCsId()}"
    }

    suspend fun getCashHistoryAddPack(
        repoKey: String,
        forceLoad: Boolean,
        moreDataLoadType: DataLoadType = defaultDataLoadType
    ): ModelPack<CashHistoryAddViewData, CashHistoryAddMeta> {
        val pages: ModelPack<CashHistoryAddViewData, CashHistoryAddMeta> =
            getCashHistoryAddList(repoKey, forceLoad, moreDataLoadType)

        val pack: ModelPack<CashHistoryAddViewData, CashHistoryAddMeta> =
            pages.replaceModelPack(repoKey) { pack ->
                val itemList: List<CashHistoryAddViewData> = pack.itemList
                // The balance header is only fetched when the pack doesn't contain it yet
                if (itemList.filterIsInstance<CashHistoryAddHeldCashViewData>().isNotEmpty()) {
                    return@replaceModelPack pack
                }

                val addDataList: MutableList<CashHistoryAddViewData> = mutableListOf()
                // If the billing call returns null, the converted list is empty and the pack is
                // copied with no header, so the next call fetches balances again.
                val data = billingRemoteDataSource.callSuspendBalancesDetails()
                val list = convertBalancesDataToViewData(data)
                addDataList.addAll(list)
                // The header rows go in front, giving [held cash, banner if any] followed by the
                // existing items.
                pack.copy(addDataList + itemList)
            }

        return pack
    }

    private fun convertBalancesDataToViewData(cashBalancesData: CashBalancesData?): List<CashHistoryAddViewData> {
        val list: MutableList<CashHistoryAddViewData> = mutableListOf()
        // Null balances give an empty list, so no header or banner is added.
        cashBalancesData ?: return list

        val resources = KoinHelper.getResContext().resources

        // Amounts are comma-formatted by KWNumber; expireInformation stays blank when
        // firstExpirableAmount is 0L, otherwise the expiring amount and the short-formatted
        // firstExpirableDt are filled into the string resource.
        list.add(
            element = CashHistoryAddHeldCashViewData(
                heldCash = KWNumber.formatToThousandCommaString(cashBalancesData.totalAmount),
                cashPurchased = KWNumber.formatToThousandCommaString(cashBalancesData.realAmount),
                cashGift = KWNumber.formatToThousandCommaString(cashBalancesData.eventAmount),
                expireInformation = if (cashBalancesData.firstExpirableAmount == 0L) {
                    ""
                } else {
                    resources.getString(
                        R.string.cash_history_expiration_date,
                        KWNumber.formatToThousandCommaString(cashBalancesData.firstExpirableAmount),
                        (cashBalancesData.firstExpirableDt).toShortFormat()
                    )
                }
            )
        )

        // Outside Korea the list holds only the held-cash header.
        if (KWRegion.isKorea()) {
            list.add(
                element = CashHistoryAddBannerViewData(
                    autoPayInUse = cashBalancesData.autoPayInUse,
                    autoPayBenefitRatio = cashBalancesData.autoPayBenefitRatio,
                )
            )
        }

        return list
    }

    private suspend fun getCashHistoryAddList(
        repoKey: String,
        forceLoad: Boolean,
        moreDataLoadType: DataLoadType = defaultDataLoadType,
    ): ModelPack<CashHistoryAddViewData, CashHistoryAddMeta> {
        // Wrapping the call in a lambda lets getModelPack decide whether to invoke it;
        // moreDataLoadType is captured when the lambda is built.
        val dataFetcher: suspend () -> List<Model>
        = {
            remoteDataSource.getCashHistoryAddList(moreDataLoadType)
        }

        return getModelPack(repoKey, forceLoad, remoteStream = dataFetcher)
    }

    suspend fun getMoreCashHistoryAddPack(
        repoKey: String
    ): ModelPack<CashHistoryAddViewData, CashHistoryAddMeta> {
        // Row classes handed to getMoreModelPack as moreLoadDataTypes, together with the page
        // fetcher.
        val types: List<Class<out CashHistoryAddViewData>>
            = mutableListOf<Class<out CashHistoryAddViewData>>().apply {
                add(CashHistoryAddHeldCashViewData::class.java)
                add(CashHistoryAddContentViewData::class.java)
                add(CashHistoryAddEmptyViewData::class.java)
                add(CashHistoryAddBannerViewData::class.java)
        }
        // Marks the first content item and the last item of the list
        val mutation: suspend (List<CashHistoryAddViewData>, CashHistoryAddMeta?)
        -> List<Model> = { list, _ ->
            val contentIndex = list.indexOfFirst { it is CashHistoryAddContentViewData }
            val lastContentIndex = list.indexOfLast { it is CashHistoryAddContentViewData }
            list.mapIndexed { index, cashHistoryAddViewData ->
                when (cashHistoryAddViewData) {
                    is CashHistoryAddContentViewData -> {
                        // Only the first content item gets isFirst, and only the last content item
                        // gets isLast. Example: [header, banner, c1, c2, more] gives contentIndex 2,
                        // so c1 is first and c2 is last.
                        cashHistoryAddViewData.copy(isFirst = index ==  contentIndex, isLast = (index == lastContentIndex))
                    }
                    else -> cashHistoryAddViewData
                }
            }
        }

        // The parameter must be a DataLoadType.Page; any other type, or null, fails the cast and
        // throws.
        val dataFetcher: suspend (dataloadParam: DataLoadType?) -> List<Model>
        = {
            remoteDataSource.getCashHistoryAddList(it as DataLoadType.Page)
        }

        val pack = getMoreModelPack(
            repoKey = repoKey,
            moreLoadDataTypes = types,
            remoteStream = dataFetcher
        )
        // The first and last flags are recomputed over the list that upsertModelPack hands to the
        // mutation, so they are set again after every page load.
        return pack.upsertModelPack(repoKey, mutation)
    }

    suspend fun toggleDescriptionState(repoKey: String, moreDataLoadType: DataLoadType.Page): List<CashHistoryAddViewData> {
        // Only the toggled balance items are handed back for the upsert
        val mutation: suspend (List<CashHistoryAddViewData>, CashHistoryAddMeta?)
        -> List<Model> = { list, _ ->
            list.filterIsInstance<CashHistoryAddHeldCashViewData>().map { item ->
                item.copy(isDescriptionExpanded = !item.isDescriptionExpanded)
            }
        }

        // forceLoad is false here, so the pack is requested without forcing a new load before the
        // header is toggled.
        val pages: ModelPack<CashHistoryAddViewData, CashHistoryAddMeta> =
            getCashHistoryAddList(repoKey, false, moreDataLoadType)

        val pack: ModelPack<CashHistoryAddViewData, CashHistoryAddMeta> =
            pages.upsertModelPack(repoKey, mutation)

        // Returns the item list of the pack after the upsert, for the caller to render.
        return pack.itemList
    }
}
