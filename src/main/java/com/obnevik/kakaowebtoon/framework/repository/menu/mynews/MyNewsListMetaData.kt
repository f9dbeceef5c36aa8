/*
 * Paging state for the my-news list: an end-of-data flag and an optional cursor.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.obnevik.kakaowebtoon.framework.repository.MetaData

data class MyNewsListMetaData(override val noMoreData: Boolean = false, val cursor: String? = null) : MetaData
