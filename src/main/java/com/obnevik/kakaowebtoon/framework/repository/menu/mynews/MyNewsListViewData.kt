/*
 * Sealed, serializable base for news list items that feeds the constructor's holder type into the
 * inherited viewHolderType property.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed abstract class MyNewsListViewData(open val holderType: MyNewsViewHolderType): BaseItemViewHolderData<MyNewsViewHolderType>() {
    override val viewHolderType: MyNewsViewHolderType = holderType
}
