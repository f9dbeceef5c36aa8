/*
 * Loads pick league items from one of two main interactor calls, chosen by the extras value, and
 * maps the result into view items. The major call returns one object whose elements become items
 * sharing its description. The paged normal call returns a list whose items carry episode title,
 * pen name and update flag. Both add a header on page 1, and failures become WebtoonException
 * errors carrying the response's message.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.MainPickLeagueApiData
import net.daum.android.webtoon.core.remote.data.MainTopLeagueApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor
import net.daum.android.webtoon.framework.repository.main.feature.FeatureHelper

/**
 *  Main Pick Tab
 */
class MainPickLeagueRemoteDataSource: MainPickLeagueDataSource {
    /**
     * Minimum number of league items in one normal response before an ad info entry is appended.
     */
    private val DA_INSERT_SIZE = 25

    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Int): Single<List<MainPickViewData>> {
        // Only the value 1 selects the major call; 2 and any other value take the paged normal
        // call.
        return if(extras  == LEAGUE_TYPE_MAJOR) {
            // The major call takes no paging arguments, so page only decides the header.
            return MainInteractor.getInstance().getMajorLeagueData().flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> {
                        Single.just(convertApiDataToViewData(response.result, page == 1))
                    }
                    is ApiResponse.ApiFailure -> {
                        Single.error(WebtoonException(response.errorMessage))
                    }
                }
            }
        } else {
            MainInteractor.getInstance().getPickLeagueData(page, pageSize).flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> {
                        Single.just(convertApiDataToViewData(response.result, page == 1))
                    }
                    is ApiResponse.ApiFailure -> {
                        Single.error(WebtoonException(response.errorMessage))
                    }
                }
            }
        }
    }

    /**
     * The header is added before the null check, so page 1 yields at least the header even when
     * the response is null.
     */
    private fun convertApiDataToViewData(apiDatas: MainTopLeagueApiData?, includeHeader: Boolean): List<MainPickViewData> {
        val list = mutableListOf<MainPickViewData>()

        if(includeHeader) list.add(MainPickViewData.PickHeader())
        if (apiDatas != null) {
            apiDatas.elements?.forEach {
                val viewData = MainPickViewData.PickLeagueItem(
                    "league_${it.contentId}",
                    it.contentId,
                    it.title,
                    it.genres,
                    it.artists,
                    it.thumbnailImage,
                    apiDatas.description
                )

                list.add(viewData)
            }
        }

        return list
    }

    /**
     * Unlike the major overload, a null list here yields no header.
     */
    private fun convertApiDataToViewData(apiDatas: List<MainPickLeagueApiData>?, includeHeader: Boolean): List<MainPickViewData> {
        val list = mutableListOf<MainPickViewData>()

        if (apiDatas != null) {
            if(includeHeader) list.add( MainPickViewData.PickHeader())
            apiDatas.forEach {
                val viewData = MainPickViewData.PickLeagueItem(
                    "league_${it.contentId}",
                    it.contentId,
                    it.title,
                    it.leaguetoonEpisode?.title,
                    it.artist?.penName,
                    it.thumbnailImage,
                    updated = it.leaguetoonEpisode?.updated == true
                )
                list.add(viewData)
            }

            // An ad entry goes last, and only when ad info exists and this response held at least
            // 25 items: 30 items give 31 entries, 24 give 24. Its id is the current time in
            // milliseconds.
            FeatureHelper.getDefaultDaInfo()?.let { daInfo ->
                if(apiDatas.size >= DA_INSERT_SIZE) {
                    list.add(MainPickViewData.PickLeagueDaInfo(System.currentTimeMillis().toString(), daInfo))
                }
            }
        }

        return list

    }



    /**
     * No-op, because the remote source stores nothing.
     */
    override fun saveDatas(repoKey: String, datas: List<MainPickViewData>) {

    }

    override fun removeDatas(repoKey: String) {

    }

    companion object {
        const val LEAGUE_TYPE_MAJOR = 1
        const val LEAGUE_TYPE_NORMAL = 2
    }
}
