/*
 * Holds serializable item data for the main ranking list. Each variant of the sealed hierarchy
 * carries a view holder type that its base class is typed by. The only variant here,
 * RankingNormalData, passes its own viewHolderType into the parent constructor, so that field sets
 * the type the base is built with.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed and annotated, its subclasses are known at compile time, which lets
 * kotlinx.serialization handle the hierarchy polymorphically.
 */
@Serializable
sealed class MainRankingViewData(
	private val type: MainRankingViewHolderType
) : BaseItemViewHolderData<MainRankingViewHolderType>() {

	/**
	 * Only itemId has no default, so it is the one argument every construction must supply. The
	 * other fields fall back to null, false or zero. Overriding viewHolderType also changes the
	 * type handed to the parent.
	 */
	@Serializable
	data class RankingNormalData constructor(
		val viewHolderType: MainRankingViewHolderType = MainRankingViewHolderType.RANKING_NORMAL,
		val itemId: String,
		val contentId: Long = 0L,
		val titleImageUrl: String? = null,
		val anchorTitleImageUrl: String? = null,
		val bgImageUrl: String? = null,
		val characterImageUrl: String? = null,
		val characterMovieImageUrl: String? = null,
		val characterMovieUrl: String? = null,
		val characterMovieFirstFrame: String? = null,
		val characterMovieLastFrame: String? = null,
		val promotionVideoUrl: String? = null,
		val promotionVideoTitle: String? = null,
		val promotionVideoDescription: String? = null,
		val subInfo: String? = null,
		val tag: String? = null,
		val placement: String? = null,
		val isAdult: Boolean = false,
		val bgColor: Int = 0,
		val topBadgeTypeList: List<String>? = null,
		val bottomBadgeTypeList: List<String>? = null,
		val title: String? = null,
		val sectionIndex: Int = 0,
		val lastModifiedDate: String? = null,
		val contentTitle: String? = null
	) : MainRankingViewData(viewHolderType), CommonContentLongWideViewHolderData, HomeTransitionInfo
}
