/*
 * Fetches a page of Gidamoo items through MainInteractor and turns a successful response into view
 * data. The request is either the new-entry list or a sorted, filtered, genre-limited page.
 * Conversion puts a header first on page 1, maps each API item to a rank, promotion or plain
 * entry, and may add a DA entry at the end. An API failure becomes an error on the returned
 * Single. Saving and removing do nothing here.
 */
package net.daum.android.webtoon.framework.repository.main.gidamoo

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor
import net.daum.android.webtoon.framework.repository.main.feature.FeatureHelper
import net.daum.android.webtoon.framework.viewmodel.main.FinishType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

class MainGidamooRemoteDataSource : MainGidamooDataSource {

    /**
     * DA 삽입 기준 개수. 현재 DA 삽입 수 25이상만 삽입
     */
    private val DA_INSERT_SIZE = 25


    /**
     * The endpoint depends only on isNewEntry. The new-entry call takes no paging or filter
     * arguments. The regular call passes the sort and finish values, genres, page and pageSize,
     * with false as its second argument.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: MainGidamooExtra): Single<List<MainGidamooViewData>> {
        return if (extras.isNewEntry) {
            MainInteractor.getInstance()
                .getGidamooNewData()
        } else {
            MainInteractor.getInstance()
                .getGidamooData(
                    extras.sortType.value,
                    false,
                    extras.finishType.value,
                    extras.genres,
                    page,
                    pageSize
                )
        }.flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    // page == 1 decides whether a header starts the list, including for new
                    // entries. Later pages get only items and maybe a DA entry.
                    Single.just(
                        convertApiDataToViewData(
                            response.result,
                            extras.isNewEntry,
                            extras.finishType,
                            extras.sortType,
                            page == 1,
                        )
                    )
                }
                is ApiResponse.ApiFailure -> {
                    // A failure response is emitted through onError as a WebtoonException carrying
                    // the response's errorMessage, not as an empty list.
                    Single.create {
                        it.onError(WebtoonException(response.errorMessage))
                    }
                }
            }
        }
    }


    /**
     * Builds the list in a fixed order: optional header, one entry per API item in API order, then
     * optional DA entry. A null apiDatas gives an empty list with no header or DA. An empty
     * non-null list on page 1 still gets the header.
     */
    private fun convertApiDataToViewData(
        apiDatas: List<WebtoonInfoApiData>?,
        isNewEntry : Boolean,
        finishType: FinishType,
        sortType : SortType,
        includeHeader : Boolean,
    ): List<MainGidamooViewData> {
        val list = arrayListOf<MainGidamooViewData>()

        if (apiDatas != null) {
            if (includeHeader)
                list.add(
                    MainGidamooViewData.GidamooHeader(
                        isNewEntry = isNewEntry,
                        finishType = finishType,
                        sortType = sortType,
                    )
                )

            apiDatas.forEach {
                var data: MainGidamooViewData

                val promotion = it.gidamoo?.promotion
                // The Favorite check runs first, so under that sort every item becomes a rank item
                // even if it has a promotion. Otherwise, a promotion makes a promotion card whose
                // titles and thumbnail come from the promotion.
                if (sortType == SortType.Favorite) {

                    // For all three kinds, mainGidamooId joins webtoonType and contentId with no
                    // separator.
                    data = MainGidamooViewData.GidamooRankItem(
                        mainGidamooId = "${it.webtoonType}${it.contentId}",
                        ranking = it.ranking,
                        preRanking = it.preRanking,
                        isNewEntry = it.isNewEntry,
                        isFinish = it.isFinish,
                        isUpdated = it.webtoonEpisode?.isUpdated ?: false,
                        isRest = it.isRest,
                        artistNames = it.getArtistsName(it.artists.orEmpty()),
                        contentTitle = it.title,
                        thumbnailImageUrl = it.thumbnailImage,
                        contentId = it.contentId,
                        ageGrade = it.ageGrade,
                        backgroundImageUrl = it.backgroundImage,
                        backgroundColor = it.backgroundColor,

                        )

                } else if (promotion != null) {

                    data = MainGidamooViewData.GidamooPromotion(
                        mainGidamooId = "${it.webtoonType}${it.contentId}",
                        promotionId = promotion.id.toString(),
                        promotionTitle = promotion.title2,
                        tag = promotion.tag,
                        artistNames = it.getArtistsName(it.artists.orEmpty()),
                        contentTitle = promotion.title,
                        thumbnailImageUrl = promotion.image?.url,
                        contentId = it.contentId,
                        ageGrade = it.ageGrade,
                        backgroundImageUrl = it.backgroundImage,
                        backgroundColor = it.backgroundColor,

                        )

                } else {

                    // isUpdated falls back to false when webtoonEpisode is null. Genres, copy and
                    // artists default to empty lists before they are formatted.
                    data = MainGidamooViewData.GidamooItem(
                        mainGidamooId = "${it.webtoonType}${it.contentId}",
                        episodeTitle = it.webtoonEpisode?.title,
                        genreAndCopy = it.getGenreAndCopy(it.genres.orEmpty(), it.copy.orEmpty()),
                        tag = it.tag,
                        isRest = it.isRest,
                        isUpdated = it.webtoonEpisode?.isUpdated ?: false,
                        isNewEntry = it.isNewEntry,
                        score = it.score,
                        viewCount = it.viewCount,
                        isFinish = it.isFinish,
                        artistNames = it.getArtistsName(it.artists.orEmpty()),
                        contentTitle = it.title,
                        thumbnailImageUrl = it.thumbnailImage,
                        contentId = it.contentId,
                        ageGrade = it.ageGrade,
                        backgroundImageUrl = it.backgroundImage,
                        backgroundColor = it.backgroundColor,
                    )
                }

                list.add(data)
            }


            /**
             * 기본 DA 정보가 있고 신작 목록이거나 목록 수가 DA_INSERT_SIZE 이상이면
             * 목록 끝에 DA 섹션을 추가.
             */

            val daInfo = FeatureHelper.getDefaultDaInfo()


            // The threshold counts API items only, not the header. With DA info present, a regular
            // page of 24 items gets no DA entry, while 25 items do. A new-entry list gets one at
            // any size.
            if (daInfo != null && (isNewEntry || apiDatas.size >= DA_INSERT_SIZE)) {
                // The id is the current time in milliseconds as text, so entries built in
                // different milliseconds get different ids.
                val daId = System.currentTimeMillis().toString()

                list.add(MainGidamooViewData.GidamooDaInfo(daId, daInfo))
            }
        }

        return list

    }

    /**
     * Empty, so this source keeps nothing and save or remove calls on it have no effect.
     */
    override fun saveDatas(repoKey: String, datas: List<MainGidamooViewData>) {
    }


    override fun removeDatas(repoKey: String) {
    }

}
