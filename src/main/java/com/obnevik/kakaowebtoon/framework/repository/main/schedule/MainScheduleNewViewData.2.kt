/*
 * Models the entries of a schedule list as a closed set of serializable variants, each fixing its
 * view-holder kind by passing one MainScheduleNewViewHolderType constant to the base constructor.
 * The two empty variants derive a dataSourceKey from their itemId. The two grid variants declare
 * the same card fields and differ only in passing Grid or GridGold.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import androidx.annotation.Keep
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

@Keep
@Serializable
sealed class MainScheduleNewViewData(private val type: MainScheduleNewViewHolderType) :
    BaseItemViewHolderData<MainScheduleNewViewHolderType>(type) {
    // Optional when deserializing; defaults to the item's type.
    private val viewHolderType: MainScheduleNewViewHolderType = type

	@Keep
	@Serializable
	data class ScheduleNewEmptyData(val itemId: String) : MainScheduleNewViewData(MainScheduleNewViewHolderType.Empty) {
		/**
		 * Appends a fixed suffix so the key differs from the bare id; for example, itemId "42"
		 * gives "42:empty".
		 */
		override val dataSourceKey: String
		    get() = "$itemId:empty"
	}
    @Keep
    @Serializable
    data class ScheduleNewEmptyTextData(val itemId:String = "main.schedule.new.empty.text") : MainScheduleNewViewData(MainScheduleNewViewHolderType.EmptyText){
        /**
         * With the default itemId, every instance built without an argument has the same key and,
         * as a data class, compares equal to the others.
         */
        override val dataSourceKey: String
            get() = itemId
    }
    /**
     * Although every field is private, the data-class equals and hashCode still use all of them,
     * so a change in only isLike or orderMap makes two otherwise identical items unequal.
     */
    @Keep
    @Serializable
    data class ScheduleNewGridData(
        private val itemId:String,
        private val contentId:Long,
        private val titleImageUrlA:String,
        private val characterImageUrl:String,
        private val titleImageUrlB:String,
        private val featuredCharacterImageB:String,
        private val bgImageUrl:String,
        private val spanPosition:Int,
        private val description:String,
        private val tag:String,
        private val isAdult:Boolean,
        private val topBadgeTypeList:List<BadgeType>,
        private val bottomBadgeTypeList: List<BadgeType>,
        private val characterMovieUrl:String,
        private val characterMovieFirstFrame:String,
        private val characterMovieLastFrame:String,
        private val subInfo:String,
        private val bgColor:Int,
        private val cardId:String,
        private val keywords:List<String>,
        private val isLike:Boolean,
        private val orderMap: Map<String, Int>,
        private val transitionCharacterImageUrl:String,
        ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.Grid)
    /**
     * Declares the same fields in the same order as ScheduleNewGridData; only the GridGold type
     * passed to the base separates the two.
     */
    @Keep
    @Serializable
    data class ScheduleNewGridGoldData(
        private val itemId:String,
        private val contentId:Long,
        private val titleImageUrlA:String,
        private val characterImageUrl:String,
        private val titleImageUrlB:String,
        private val featuredCharacterImageB:String,
        private val bgImageUrl:String,
        private val spanPosition:Int,
        private val description:String,
        private val tag:String,
        private val isAdult:Boolean,
        private val topBadgeTypeList:List<BadgeType>,
        private val bottomBadgeTypeList:List<BadgeType>,
        private val characterMovieUrl:String,
        private val characterMovieFirstFrame:String,
        private val characterMovieLastFrame:String,
        private val subInfo:String,
        private val bgColor:Int,
        private val cardId:String,
        private val keywords:List<String>,
        private val isLike:Boolean,
        private val orderMap: Map<String, Int>,
        private val transitionCharacterImageUrl:String,
        ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.GridGold)
}
