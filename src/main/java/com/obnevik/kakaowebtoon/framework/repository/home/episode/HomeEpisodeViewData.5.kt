package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeEpisodeViewData(
    val viewHolderType: HomeEpisodeViewHolderType,
    val order: Int
) : BaseItemViewHolderData<HomeEpisodeViewHolderType>() {

    /**
     * Always built with order 2; the defaults allow construction with no arguments.
     */
    @Serializable
    data class FilterInfo(
        val contentId: Long = 0L,
        val episodeTotalCount: Int = 0,
        val sortType: HomeEpisodeViewModel.SortType = HomeEpisodeViewModel.SortType.DEFAULT,
        val showType: HomeEpisodeShowType = HomeEpisodeShowType.Grid
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.FilterInfo, 2) {
        /**
         * The key is constant, so every FilterInfo reports the same key whatever its contentId,
         * sort or show type.
         */
        override val dataSourceKey: String
            get() = "FilterInfo"
    }

}
