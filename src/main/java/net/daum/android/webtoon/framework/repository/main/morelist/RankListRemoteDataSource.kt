/*
 * Loads the rank list through MainInteractor and flattens the API response into a list of
 * RankListViewData. A success response is converted section by section. A failure response becomes
 * an error Single. saveDatas and removeDatas do nothing, so this source only reads.
 */
package net.daum.android.webtoon.framework.repository.main.morelist

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.RankListApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData

/**
 * 네트워크 DataSource
 */
class RankListRemoteDataSource : RankListDataSource {

    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<RankListViewData>> {
        // flatMap is used because both branches return a Single, either a ready list or an error.
        return MainInteractor.getInstance().getRankListData(repoKey).flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result))
                is ApiResponse.ApiFailure -> {
                    // The error is raised when the Single is subscribed, and it carries only a
                    // fixed message, not the failure details.
                    Single.create<List<RankListViewData>> { emitter ->
                        emitter.onError(WebtoonException("RankListRemoteDataSource getRankListData error"))
                    }
                }
            }
        }
    }

    /**
     * A null response, screen or section list yields an empty list. A section with null contents
     * is skipped, and one with null elements adds nothing. Items from all sections are appended in
     * section order.
     */
    private fun convertApiDataToViewData(apiDatas: RankListApiData?): List<RankListViewData> {
        var item = mutableListOf<RankListViewData>()
        apiDatas?.let {
            val section = it.opScreen?.opSections
            section?.let {
                for (section in section) {
                    // 섹션 정보가 없으면 건너뜀
                    val contents = section.contents ?: continue
                    section.elements?.let {
                        it.forEach {
                            // Joins contentType and contentId, e.g. "x" and 12 give "x12". By
                            // position this value fills rankId, not rankUpDownText.
                            val rankupdownText = it.contentType + it.contentId
                            val subLabel = it.sublabel
                            val title = it.title
                            val subTitle = it.subtitle
                            val artists = it.artists
                            val thumbnailImg = it.thumbnailImage
                            val type = it.ageGrade
                            // The tab comes from the section's contents, so every element in one
                            // section gets the same tab.
                            val displayTab = convertDisplayTab(contents.displayTab)
                            val contentId = it.contentId
                            val backgroundImage = it.homeBackgroundImage
                            val backgroundColor = it.homeBackgroundColor
                            // Arguments are positional: subLabel fills rankUpDownText, and
                            // ageGrade fills the last field.
                            item.add(RankListViewData(rankupdownText, subLabel, subTitle, displayTab, contentId, thumbnailImg, title, artists, backgroundColor, backgroundImage, type))
                        }
                    }
                }
            }
        }
        return item
    }

    /**
     * Maps the API tab string to the enum, e.g. "leaguetoon" becomes league and "finish" becomes
     * complete. A null or unknown string gives null.
     */
    private fun convertDisplayTab(displayTab: String?) =
            when (displayTab) {
                "series" -> MainTopViewData.DisplayTab.series
                "leaguetoon" -> MainTopViewData.DisplayTab.league
                "gidamoo" -> MainTopViewData.DisplayTab.gidamoo
                "genre" -> MainTopViewData.DisplayTab.genre
                "finish" -> MainTopViewData.DisplayTab.complete
                else -> null
            }

    override fun saveDatas(repoKey: String, datas: List<RankListViewData>) {
    }

    override fun removeDatas(repoKey: String) {
    }

}
