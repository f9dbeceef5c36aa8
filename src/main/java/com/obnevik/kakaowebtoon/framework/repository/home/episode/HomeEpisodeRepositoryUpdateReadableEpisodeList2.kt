/*
 * Rewrites an episode list to reflect a viewer episode pass, keeping the list's order and size.
 * With no pass, every item is returned unchanged, as are items that are not EpisodeInfo. The
 * episode matching the pass gets a use type and a registration date recomputed by the repository.
 * When the pass is a wait-for-free use, GIDAMOO episodes other than the passed one are flagged as
 * clicked.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal class HomeEpisodeRepositoryUpdateReadableEpisodeList2(
    private val pass: ViewerWebtoonViewData.EpisodePass?,
    private val repository: HomeEpisodeRepository,
) {

    suspend operator fun invoke(data: List<HomeEpisodeViewData>, meta: Meta): List<Model> {
        return data.map { item ->
            pass?.let { episodePass ->
                if (item is HomeEpisodeViewData.EpisodeInfo) {
                    // Only the episode whose id matches the pass is rewritten, and the other
                    // branches never apply to it.
                    if (item.episodeId.toLong() == episodePass.episodeId) {
                        // Any pass type other than USE_POSSESSION maps to RENTAL, so a
                        // USE_WAIT_FOR_FREE pass yields RENTAL here.
                        val type = when (episodePass.episodePassType) {
                            EpisodePassType.USE_POSSESSION -> EpisodeUseType.POSSESSION
                            else -> EpisodeUseType.RENTAL
                        }

                        // The same type feeds both the date and useType, which keeps the shown
                        // date consistent with the stored type.
                        item.copy(
                            regDate = repository.convertRegDate(
                                serialStartRegDate = item.serialStartRegDate,
                                useEndDateTime = episodePass.useEndDateTime,
                                useType = type
                            ),
                            useType = type
                        )
                    } else if (episodePass.episodePassType == EpisodePassType.USE_WAIT_FOR_FREE && item.useType == EpisodeUseType.GIDAMOO) {
                        item.copy(isClicked = true)
                    } else item
                } else item
            } ?: item
        }
    }
}
