/*
 * Fetches the user's info through the MyInteractor singleton and maps each response to
 * MyInfoViewData. A success is converted, and a failure becomes a WebtoonException error carrying
 * its message.
 */
package net.daum.android.webtoon.framework.repository.my.info

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.MyApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor

class MyInfoRemoteDataSource : MyInfoDataSource {

    override fun getMyInfoData(): Single<MyInfoViewData> {
        // flatMap turns each response case into its own Single, so a failure reaches subscribers
        // through onError rather than as a value.
        return MyInteractor.getInstance().getMyInfoData().flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result))
                is ApiResponse.ApiFailure -> Single.create { s -> s.onError(WebtoonException(it.errorMessage)) }
            }
        }
    }

    /**
     * A null payload yields all defaults, so both cash fields are -1. A null userActivity gives
     * viewCount 0 and null favorite lists.
     */
    private fun convertApiDataToViewData(apiData: MyApiData?): MyInfoViewData {
        if (apiData == null) {
            return MyInfoViewData()
        }

        return MyInfoViewData(
            eventCash = apiData.eventCash,
            chargeCash = apiData.chargeCash,
            viewCount = apiData.userActivity?.viewCount ?: 0,
            favoriteArtists = apiData.userActivity?.favoriteArtists,
            favoriteCategories = apiData.userActivity?.favoriteCategories,
            favoriteGenres = apiData.userActivity?.favoriteGenres
        )
    }
}
