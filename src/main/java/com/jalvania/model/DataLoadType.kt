/*
 * Models three serializable pagination schemes (page number, offset/limit and cursor) as a sealed
 * hierarchy, each with a default size of 25. Page and Offset compute their next request and map a
 * count of loaded items back to a position.
 */
package com.jalvania.model

import kotlinx.serialization.Serializable

@Serializable
sealed class DataLoadType {

    companion object {
        private const val DEFAULT_LOAD_SIZE = 25

        /**
         * Getters build a new instance on each access, starting at the first page, offset or
         * cursor.
         */
        val defaultPageType: Page get() = Page(page = 0, size = DEFAULT_LOAD_SIZE)

        val defaultOffsetType: Offset
            get() =
                Offset(offset = 0, limit = DEFAULT_LOAD_SIZE)

        val defaultCursorType: Cursor get() = Cursor(cursor = null, pageSize = DEFAULT_LOAD_SIZE)
    }


    @Serializable
    data class Page(val page: Int, val size: Int = DEFAULT_LOAD_SIZE, val totalCount: Int = 0) :
        DataLoadType() {
        fun nextPage() = page + 1

        /**
         * Gives the zero-based page holding the last of dataCount items, e.g. 26 items with size
         * 25 gives 25 / 25 = 1.
         */
        fun calculatePage(dataCount: Int) = (dataCount - 1) / size

        /**
         * Gives the zero-based index of this page's first item, e.g. page 2 with size 25 gives 50.
         */
        fun ordNumOffset() = (page * size)
    }

    @Serializable
    data class Offset(val offset: Int, val limit: Int = DEFAULT_LOAD_SIZE, val totalCount: Int = 0) :
        DataLoadType() {
        fun nextOffset() = offset + limit

        /**
         * Gives the start of the block holding the last item, e.g. 26 items with limit 25 gives 1
         * * 25 = 25, never below 0.
         */
        fun calculateOffset(dataCount: Int) = (((dataCount - 1).div(limit)).coerceAtLeast(0)).times(limit)
    }

    @Serializable
    data class Cursor(val cursor: String? = "", val pageSize: Int = DEFAULT_LOAD_SIZE) :
        DataLoadType()
}
