package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * 데이터 모델의 화차 정보 의미에 따라 처리 결과를 구분한다.
 * 결과가 DataLoaded 가 아니면 조회한 화차의 repository key 로 캐시를 삭제한다.
 */
internal class DataLoadedEpisodeMapper(val owner: DataLoadNextEpisodeLoader, val repoKey: String) : Function<ViewerWebtoonViewData.EpisodeInfo, ViewerManagerResult> {

    override fun apply(episodeInfo: ViewerWebtoonViewData.EpisodeInfo): ViewerManagerResult {
        // owner.owner.owner reaches the holder through loader, flat map and transformer.
        val result: ViewerManagerResult = owner.owner.owner.holder.checkEpisodeInfo(episodeInfo)

        // Any result other than DataLoaded drops the cache under repoKey so the bad response is
        // not reused; only DataLoaded is saved.
        if (result !is ViewerManagerResult.DataLoaded) {
            // 정상 데이터가 아닌 경우 현재 저장된 캐시 데이터를 삭제한다.
            owner.owner.owner.holder.repository.clearCacheData(repoKey = repoKey)
        } else {
            // 정상 데이터의 경우 화차 정보를 저장한다.
            owner.owner.owner.holder.repository.saveEpisodeInfoIfRunMode(episodeInfo = episodeInfo)
        }
        return result
    }
}
