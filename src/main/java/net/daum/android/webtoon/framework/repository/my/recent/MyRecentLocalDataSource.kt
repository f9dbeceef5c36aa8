/*
 * Turns locally recorded reading history, fetched page by page from the ContentHistoryManager
 * singleton, into rows for the recent list, and passes deletions of selected entries to the same
 * manager. Each history record becomes a typed row, and a non-empty page is framed by header and
 * footer rows.
 */
package net.daum.android.webtoon.framework.repository.my.recent

import io.reactivex.Completable
import io.reactivex.Single

import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager

class MyRecentLocalDataSource : MyRecentDataSource {

    /**
     * Nothing is stored by this source, so the cache hooks of the list contract are left empty.
     */
    override fun saveDatas(repoKey: String, datas: List<MyRecentViewData>) {}

    override fun removeDatas(repoKey: String) {}

    /**
     * page and pageSize go straight to the history manager, and extras is Unit because the list
     * takes no query options.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<MyRecentViewData>> {
        return ContentHistoryManager
                .getInstance()
                .getRecentContentHistory(page, pageSize)
                .flatMap { recentContentList ->
                    val result = ArrayList<MyRecentViewData>(recentContentList.size)

                    // Header and footer rows are added only around a non-empty page. An empty
                    // history gives an empty list, and three records give five rows: header, three
                    // items, footer.
                    if (recentContentList.isNotEmpty()) {
                        result.add(MyRecentViewData.RecentHeader())
                    }

                    recentContentList.forEach {
                        // The type string is matched exactly, including case. Any other value
                        // falls through to a webtoon row, which is the only kind that carries the
                        // adult flag.
                        val data = when (it.contentType) {
                            "LEAGUETOON" -> {
                                MyRecentViewData.RecentLeaguetoon(
                                        recentId = it.contentShowHistoryId,
                                        leaguetoonId = it.contentId,
                                        episodeId = it.episodeId,
                                        contentTitle = it.contentTitle,
                                        episodeTitle = it.episodeTitle,
                                        thumbnailUrl = it.thumbnailUrl,
                                        lastUpdated = it.lastUpdated
                                )
                            }
                            "Contest" -> {
                                MyRecentViewData.RecentContest(
                                        recentId = it.contentShowHistoryId,
                                        webtoonId = it.contentId,
                                        episodeId = it.episodeId,
                                        contentTitle = it.contentTitle,
                                        episodeTitle = it.episodeTitle,
                                        thumbnailUrl = it.thumbnailUrl,
                                        lastUpdated = it.lastUpdated
                                )
                            }
                            else -> {
                                MyRecentViewData.RecentWebtoon(
                                        recentId = it.contentShowHistoryId,
                                        webtoonId = it.contentId,
                                        episodeId = it.episodeId,
                                        contentTitle = it.contentTitle,
                                        episodeTitle = it.episodeTitle,
                                        thumbnailUrl = it.thumbnailUrl,
                                        lastUpdated = it.lastUpdated,
                                        isAdult = it.isAdult
                                )
                            }
                        }

                        result.add(data)
                    }

                    if (recentContentList.isNotEmpty()) {
                        result.add(MyRecentViewData.RecentFooter())
                    }

                    // Wrapping the list in Single.just inside flatMap makes this a one-to-one
                    // mapping of the fetched page.
                    Single.just(result)
                }
    }

    /**
     * The selected ids and the one row are passed through unchanged, and the manager's Completable
     * decides success or failure.
     */
    override fun removeRecentDatas(checkedList: List<String>, content: MyRecentViewData): Completable {
        return ContentHistoryManager.getInstance().deleteRecentData(checkedList, content)
    }
}
