/*
 * Serializable header row of the news list; its dataSourceKey is its id, a fixed constant by
 * default.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import androidx.compose.runtime.Immutable
import kotlinx.serialization.Serializable

@Serializable
@Immutable
data class MyNewsHeaderViewData(
    val id : String = "news.header.id"
) : MyNewsListViewData(MyNewsViewHolderType.HEADER){
    override val dataSourceKey: String
        get() = id
}
