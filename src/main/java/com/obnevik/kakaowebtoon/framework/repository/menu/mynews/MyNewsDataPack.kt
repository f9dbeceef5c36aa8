/*
 * Bundles the my-news content list with optional metadata into a serializable ModelPack; metadata
 * defaults to null, so it may be absent when decoding.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.obnevik.kakaowebtoon.framework.repository.coroutine.ModelPack
import kotlinx.serialization.Serializable

@Serializable
data class MyNewsDataPack(
    val myNewsContentList : List<MyNewsListViewData>,
    val myNewsMeta: MyNewsListMeta?=null
) : ModelPack
