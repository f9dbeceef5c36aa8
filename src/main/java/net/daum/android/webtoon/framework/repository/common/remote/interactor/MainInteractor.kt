/*
 * Exposes the main-screen queries of MainApi as RxJava Single streams. Each method fetches a fresh
 * MainApi from the RemoteApiManager singleton inside a lambda that it hands to
 * ApiHelper.checkResponse, so the request is built inside that helper. Most calls pass true as a
 * second argument to getApi, while getMainTopData, getRankListData, getMajorLeagueData and
 * getMainHeaderData use the one-argument form. The class keeps no state of its own, so calls may
 * be made in any order.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.MainApi
import net.daum.android.webtoon.core.remote.data.MainHeaderApiData
import net.daum.android.webtoon.core.remote.data.MainPickCollectionApiData
import net.daum.android.webtoon.core.remote.data.MainPickLeagueApiData
import net.daum.android.webtoon.core.remote.data.MainTopApiData
import net.daum.android.webtoon.core.remote.data.MainTopLeagueApiData
import net.daum.android.webtoon.core.remote.data.RankListApiData
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

/**
 * The constructor is private, so instances come only from the SingletonHolder factory in the
 * companion object.
 */
class MainInteractor private constructor() {

    fun getSeriesData(weekday: String): Single<ApiResponse<List<WebtoonInfoApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getSeriesDataList(weekday)
        }
    }

    fun getCompleteMustData(): Single<ApiResponse<List<WebtoonInfoApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getCompleteMustData()
        }
    }

    /**
     * A null sortType is forwarded to the API unchanged, as are page and size.
     */
    fun getSeriesAllData(sortType: String?, page: Int, size: Int): Single<ApiResponse<List<WebtoonInfoApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getSeriesAllDataList(sortType, page, size)
        }
    }

    /**
     * Splits contentSize into the two count parameters that getCompleteDataList expects, freeSize
     * and newSize.
     */
    fun getCompleteData(sortType: String?, genres: List<Int>?, contentSize: Int, page: Int, size: Int): Single<ApiResponse<List<WebtoonInfoApiData>>> {
        return ApiHelper.checkResponse {
            var newSize = contentSize
            var freeSize = 0
            // For 1 through 70 the value stays in newSize and freeSize stays 0, so 50 gives free 0
            // and new 50.
            if (1 <= newSize && 70 >= newSize) {
                // do nothing
            } else {
                // Values above 70 move to freeSize and newSize becomes 0, so 100 gives free 100
                // and new 0. Zero or negative input leaves both at 0.
                if (newSize > 70) {
                    freeSize = newSize
                }
                newSize = 0
            }
            return@checkResponse RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getCompleteDataList(sortType, genres, freeSize, newSize, page, size)
        }
    }


    /**
     * Callers that skip the defaulted newEntry must name the later arguments, because it sits
     * before parameters that have no default. The API call takes the arguments in a different
     * order: genres, then finishType, then newEntry.
     */
    fun getGidamooData(sortType: String, newEntry: Boolean=false, finishType: String, genres: List<Int>, page: Int, size: Int): Single<ApiResponse<List<WebtoonInfoApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getGidamooDataList(sortType, genres, finishType, newEntry, page, size)
        }
    }


    fun getPickLeagueData(page: Int, pageSize: Int): Single<ApiResponse<List<MainPickLeagueApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getPickLeagueDataList(page, pageSize)
        }
    }


    fun getGidamooNewData(): Single<ApiResponse<List<WebtoonInfoApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getGidamooNewDataList()
        }
    }

    /**
     * When type and da are omitted, their default values are forwarded as they are.
     */
    fun getMainTopData(userId: String, type: String = "", da: String = ""): Single<ApiResponse<MainTopApiData>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java)
                    .getMainTopData(userId, type, da)
        }
    }

    fun getRankListData(tabName: String): Single<ApiResponse<RankListApiData>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java)
                    .getRankListData(tabName)
        }
    }


    /**
     * Always asks for page 1 with 100 items and offers no paging.
     */
    fun getSeriesNewData(): Single<ApiResponse<List<WebtoonInfoApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getSeriesNewDataList(1, 100)
        }
    }

    fun getMajorLeagueData(): Single<ApiResponse<MainTopLeagueApiData>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java)
                    .getMajorLeagueData()
        }
    }

    /**
     * The platform argument is fixed to the literal "android".
     */
    fun getPickCollectionData(): Single<ApiResponse<List<MainPickCollectionApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java, true)
                    .getPickCollectionDataList("android")
        }
    }

    /**
     * Like the other three one-argument getApi calls, this one leaves out the true flag.
     */
    fun getMainHeaderData(): Single<ApiResponse<List<MainHeaderApiData>>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance()
                    .getApi(MainApi::class.java)
                    .getMainHeaderData()
        }
    }

    // 싱글톤 생성
    companion object : SingletonHolder<MainInteractor>({ MainInteractor() })
}
