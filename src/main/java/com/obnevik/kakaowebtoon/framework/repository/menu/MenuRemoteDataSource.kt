/*
 * Fetches menu data from the server and turns it into MenuViewData items. Notice pages come from
 * NewsApi using the cursor and page size of a cursor load, and become a header item followed by
 * one item per notice. Cash balances come from BillingApi for the current site code and
 * LoginManager user, are copied into CashBalancesData, and become a single header item. Both
 * requests go through ApiHelper.checkCoroutineResponse, whose success block does the mapping.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toMixedFormat
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashBalancesData
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.BillingApi
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.MenuNoticeApiData
import org.koin.java.KoinJavaComponent

class MenuRemoteDataSource : MenuRemoteDataSourceInterface {
    override suspend fun getNoticeData(dataLoadType: DataLoadType): List<MenuViewData>? {
        // Any load type other than DataLoadType.Cursor throws here, before a request is made.
        val typeCursor = dataLoadType as? DataLoadType.Cursor
            ?: throw java.lang.IllegalArgumentException("use DataLoadType.TypeCursor")

        return ApiHelper.checkCoroutineResponse(call = {
            KoinJavaComponent.get<NewsApi>(NewsApi::class.java).getMenuNotice(typeCursor.cursor, typeCursor.pageSize)
        }, success = {
            convertApiDataToViewData(it.result)
        })
    }


    override suspend fun getCashData(isLogin: Boolean): List<MenuViewData>? {
        val data = ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(BillingApi::class.java).getDetails(KWRegion.getSiteCode(), LoginManager.userId)
        }, success = {
            convertApiDataBalancesToViewData(it.result)
        })

        // Largest number with as many digits as the total amount
        var maxCash = 1L
        // Raises maxCash to ten to the number of characters in totalAmount, so 4321 gives 10000
        // and animatedMaxPoint 9999, and 0 gives 9.
        for (i in 0 until data.totalAmount.toString().length) {
            maxCash *= 10
        }

        return listOf(
            MenuHeaderViewData(
                point = data.totalAmount,
                animatedMaxPoint = maxCash - 1L,
                isAutoPayInUse = data.autoPayInUse,
                autoPayBenefitRatio = data.autoPayBenefitRatio,
                eventAmount = data.eventAmount,
                realAmount = data.realAmount,
                isLogin = LoginManager.isLogin
            )
        )
    }


    /**
     * A null list yields an empty result with no header, while an empty list yields only a header
     * whose isEmpty is true.
     */
    fun convertApiDataToViewData(apiData: List<MenuNoticeApiData>?): MutableList<MenuViewData> {
        val list = mutableListOf<MenuViewData>()
        if (apiData == null)
            return list
        list.add(MenuNoticeHeaderViewData(isInitializeData = false, isEmpty = apiData.isEmpty()))
        apiData.forEach {
            list.add(
                MenuNoticeViewData(
                    it.id, it.title ?: "", it.updatedDateTime?.toMixedFormat(KoinHelper.resContext)
                )
            )
        }
        return list
    }

    private fun convertApiDataBalancesToViewData(apiData: BalancesDetailApiData?): CashBalancesData {
        return if (apiData != null) {
            CashBalancesData(
                apiData.userId,
                apiData.autoPayBenefitRatio,
                apiData.autoPayInUse,
                apiData.eventAmount,
                apiData.expirableAmount,
                apiData.firstExpirableAmount,
                apiData.firstExpirableDt,
                apiData.mileageAmount,
                apiData.realAmount,
                apiData.siteCode,
                apiData.totalAmount
            )
        } else {
            // Used when the response carries no balance result, so getCashData still reads fields
            // from a CashBalancesData object.
            CashBalancesData()
        }
    }
}
