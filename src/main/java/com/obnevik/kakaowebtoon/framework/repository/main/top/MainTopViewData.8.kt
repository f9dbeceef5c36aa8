/*
 * Defines serializable view data for the main top section as a sealed hierarchy of empty, header
 * and long-wide items. Each subclass passes its view holder type to the parent constructor, which
 * exposes it as viewHolderType. Subclasses give a dataSourceKey string for identity.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTopViewData(
	private val type: MainTopViewHolderType
) : BaseItemViewHolderData<MainTopViewHolderType>() {

	/**
	 * Set once from the constructor argument, so each subclass always reports the type it passes
	 * up.
	 */
	override val viewHolderType: MainTopViewHolderType = type

	@Serializable
	data class TopEmpty(
		val moduleId: String,
		val isTabletData: Boolean = false
	) : MainTopViewData(MainTopViewHolderType.Empty) {
		/**
		 * Built from moduleId alone, so moduleId "m1" gives "main.top.empty.m1", and two items
		 * differing only in isTabletData share a key.
		 */
		override val dataSourceKey: String get() = "main.top.empty.$moduleId"

	}

	@Serializable
	data class TopHeader(
		val headerId: String = "main.top.header"
	) : MainTopViewData(MainTopViewHolderType.Header) {
		/**
		 * With the default headerId, every header shares the key "main.top.header".
		 */
		override val dataSourceKey: String get() = headerId

	}

	/**
	 * Besides the overridden interface properties, this adds moduleId and the three promotion
	 * video fields.
	 */
	@Serializable
	data class TopLongWide(
		val moduleId: String,
		override val contentId: Long,
		override val contentTitle: String,
		override val titleImageUrl: String,
		override val title: String,
		override val subInfo: String,
		override val bgImageUrl: String,
		override val bgColor: Int,
		override val characterImageUrl: String,
		override val characterMovieUrl: String,
		override val characterMovieFirstFrame: String,
		override val characterMovieLastFrame: String,
		val promotionVideoUrl: String,
		val promotionVideoTitle: String,
		val promotionVideoDescription: String,
		override val isAdult: Boolean,
		override val placement: String,
		override val linkUrl: String,
		override val operationId: String,
		override val landingType: String,
		override val sectionIndex: Int,
		override val mediaType: String,
		override val isTop: Boolean,
		override val isEventType: Boolean,
		override val topBadgeTypeList: List<BadgeType>,
		override val bottomBadgeTypeList: List<BadgeType>,
		override val lastModifiedDate: String
	) : MainTopViewData(type = MainTopViewHolderType.LongWide), CommonContentLongWideViewHolderData,
		HomeTransitionInfo
}
