/*
 * Turns each MyApi endpoint into a Single of ApiResponse or, when a callback is given, a
 * Disposable, by handing the call to ApiHelper.checkResponse. The call is passed as a lambda, so
 * the request starts only when checkResponse invokes it. Most methods use the single MyApi field.
 * The gift and last-update methods instead look up MyApi from RemoteApiManager on each call.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.GiftApiData
import net.daum.android.webtoon.core.remote.data.MyApiData
import net.daum.android.webtoon.core.remote.data.MySettlementApiData
import net.daum.android.webtoon.core.remote.data.MyWebtoonCashApiData
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.domain.Cabinet
import net.daum.android.webtoon.framework.domain.LastUpdateDate
import net.daum.android.webtoon.framework.domain.WebtoonUser
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory
import net.daum.android.webtoon.framework.repository.common.remote.api.MyApi

/**
 * The constructor is private, so the only instance comes from the companion SingletonHolder, which
 * is given the constructor reference.
 */
class MyInteractor private constructor() {
    companion object : SingletonHolder<MyInteractor>(::MyInteractor)

    /**
     * Built once, with the singleton, and used by every method except getGiftList and
     * getLastUpdateDate.
     */
    private val myApi: MyApi = RetrofitApiFactory.instance.build(MyApi::class.java)

    fun getUserData(callback: ApiHelper.ApiResponseCallback<WebtoonUser>): Disposable {
        return ApiHelper.checkResponse(callback, { myApi.getUserData() })
    }

    fun getMyInfoData(): Single<ApiResponse<MyApiData>> {
        return ApiHelper.checkResponse({ myApi.getMyInfoData() })
    }

    /**
     * Fixed query: filter "all", page 1, 25 items and a null sort type. Use getCabinetInfoData for
     * other pages or a sort order.
     */
    fun getSideCabinetInfoData(callback: ApiHelper.ApiResponseCallback<ArrayList<Cabinet>>): Disposable {
        return ApiHelper.checkResponse(callback,
                { myApi.getSideCabinetInfoData("all", 1, 25, null) })
    }

    fun getWebtoonCashData(
        page: Int,
        pageSize: Int
    ): Single<ApiResponse<MyWebtoonCashApiData>> {
        return ApiHelper.checkResponse({ myApi.getWebtoonCashData(page, pageSize) })
    }

    fun getProductOrderData(): Single<ApiResponse<ArrayList<MySettlementApiData>>> {
        return ApiHelper.checkResponse({ myApi.getProductOrderData() })
    }

    fun payAgreement(callback: ApiHelper.ApiResponseVoidCallback): Disposable {
        return ApiHelper.checkResponse(callback, { myApi.payAgreement() })
    }

    fun getGiftList(page: Int, pageSize: Int): Single<ApiResponse<ArrayList<GiftApiData>>> {
        // Uses the MyApi from RemoteApiManager rather than the myApi field, looked up on every
        // call inside the lambda.
        return ApiHelper.checkResponse(
                { RemoteApiManager.getInstance().getApi(MyApi::class.java).getGiftList(page, pageSize) }
        )

    }

    fun getLastUpdateDate(callback: ApiHelper.ApiResponseCallback<LastUpdateDate>): Disposable {
        return ApiHelper.checkResponse(callback,
                { RemoteApiManager.getInstance().getApi(MyApi::class.java).getLastUpdateDate() })
    }

    fun getCabinetInfoData(
            sortType: String,
            page: Int,
            pageSize: Int
    ): Single<ApiResponse<ArrayList<Cabinet>>> {
        // Same endpoint and "all" filter as getSideCabinetInfoData, but page, page size and sort
        // type come from the caller. For example, page 2 and size 25 fetch the next 25 after the
        // fixed first page.
        return ApiHelper.checkResponse({ myApi.getSideCabinetInfoData("all", page, pageSize, sortType) })
    }

    fun removeCabinets(cabinetIdList: List<String>): Single<ApiResponse<Void>> {
        return ApiHelper.checkResponse({ myApi.removeCabinets(cabinetIdList) })
    }
}
