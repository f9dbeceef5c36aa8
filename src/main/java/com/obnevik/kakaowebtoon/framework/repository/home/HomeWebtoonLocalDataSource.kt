/*
 * Reads the latest stored read episode for a content in the main language and builds a preview
 * from it, with the read date formatted as a server string.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion

class HomeWebtoonLocalDataSource : HomeWebtoonLocalDataSourceInterface {

    override suspend fun getLocalHistoryData(contentId: Long): HomeWebtoonViewData.PreviewViewData {
        // The !! throws when no read episode is stored.
        return LocalDBManager.selectLatestReadEpisode(contentId, KWRegion.getMainLanguage())!!.let { entity ->
            HomeWebtoonViewData.PreviewViewData(entity.contentId.toString(), entity.episodeId.toString(), entity.readDate?.let { KWDate.getDateToServerString(it) }, false, entity.episodeTitle)
        }
    }
}
