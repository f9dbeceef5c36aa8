/*
 * Models three ways a paged list can ask for more data: by item offset with a limit, by zero-based
 * page number with a size, or by a cursor string. Being serializable lets the chosen mode be
 * encoded with kotlinx.serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import kotlinx.serialization.Serializable

@Serializable
sealed class MoreDataLoadType {

    companion object {
        val defaultOffsetType = Offset(offset = 0)
        val defaultPageType = Page(page = 0)
    }

    @Serializable
    data class Offset(
        val offset: Int,
        val limit: Int = 25,
        val totalCount: Int = 0
    ) : MoreDataLoadType() {
        // Start offset of the block that holds the last of dataCount items
        fun calculateOffset(dataCount: Int): Int =
            ((dataCount - 1) / limit).coerceAtLeast(0) * limit

        /**
         * With the default limit of 25, offset 50 yields 75.
         */
        fun nextOffset(): Int = offset + limit
    }

    @Serializable
    data class Page(
        val page: Int,
        val size: Int = 25,
        val totalCount: Int = 0
    ) : MoreDataLoadType() {
        // Zero-based page that holds the last of dataCount items
        fun calculatePage(dataCount: Int): Int =
            (dataCount - 1) / size

        fun nextPage(): Int = page + 1

        /**
         * Index of this page's first item, e.g. page 2 of size 25 starts at 50.
         */
        fun ordNumOffset(): Int = (page * size)
    }

    @Serializable
    data class Cursor(val cursor: String? = "", val pageSize: Int = 25) : MoreDataLoadType()
}
