/*
 * Declares the screen contract for a contest entry webtoon home: the view shows the loaded info
 * (or null on failure), sends analytics data and sets the next-episode button.
 */
package net.daum.android.webtoon.ui.contest.home.contract

import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.domain.RecentContent
import net.daum.android.webtoon.ui.BaseView

class EntryHomeContract {
    interface View : BaseView {
        public fun showEntryWebtoonHomeData(webtoonInfo : EntryWebtoonHomeInfo?)
        public fun sendTiaraData(entryWebtoonId: Long, entryWebtoonInfo: EntryWebtoonHomeInfo)
        public fun setNextEntryEpisodeButtonState(episodeShowHistory: RecentContent?)
    }
}
