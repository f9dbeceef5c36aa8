/*
 * Page request modes: a cursor with a page size, or an offset with a limit.
 */
package com.obnevik.kakaowebtoon.framework.repository

sealed class DataLoadType {
    companion object {
        val defaultType = TypeOffset(0, 10000)
    }

    /**
     * Type used by cursor
     */
    data class TypeCursor(
        val cursor: String? = "",
        val pageSize: Int = 30
    ) : DataLoadType()

    /**
     * Offset-based type
     */
    data class TypeOffset(
        val offset: Int,
        val limit: Int = 100
    ) : DataLoadType() {

        fun nextOffset() = offset + limit

        /**
         * Rounds a 1-based position down to the start of its page, e.g. position 250 with limit
         * 100 gives 200, and position 0 gives 0.
         */
        fun calculateOffset(position: Int) = ((position - 1) / limit).coerceAtLeast(0) * limit
    }
}
