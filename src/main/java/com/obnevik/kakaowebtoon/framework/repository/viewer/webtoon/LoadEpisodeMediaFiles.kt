package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile
import com.obnevik.kakaowebtoon.env.common.KWRegion

suspend fun loadEpisodeMediaFiles(episodeId: Long): List<DbMediaFile> {
    // Limited to files stored for KWRegion.getMainLanguage(); failures are not caught.
    return LocalDBManager.selectEpisodeMediaFiles(episodeId, KWRegion.getMainLanguage())
}
