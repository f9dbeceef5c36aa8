/*
 * Maps each schedule sort option to a placement suffix, a title string resource and a BI label,
 * with lookups by suffix.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.env.R

enum class ScheduleSortType(private val postPlacement: String, val titleRes: Int, private val biText: String) {
    ALL_CONTENT("", R.string.schedule_sort_recommend, "all"), // 전체
    FREE_PUBLISHING("_free_publishing", R.string.schedule_sort_early_access, "free"), // 무료 선공개
    WAIT_FOR_FREE("_wait_for_free", R.string.schedule_sort_gidamu, "waitfree"); // 기다리면 무료

    fun getPostPlacement() = postPlacement

    fun getBiText() = biText

    companion object {
        /**
         * An unknown suffix falls back to FREE_PUBLISHING, not ALL_CONTENT: get("_x") returns
         * FREE_PUBLISHING, while get("") returns ALL_CONTENT.
         */
        fun get(postPlacement: String): ScheduleSortType {
            return entries.firstOrNull { type ->
                type.postPlacement == postPlacement
            } ?: FREE_PUBLISHING
        }

        /**
         * Unmatched input is returned unchanged, so getBiText("_x") gives "_x".
         */
        fun getBiText(sortingType: String): String {
            return entries.firstOrNull { type -> type.postPlacement == sortingType }?.biText ?: sortingType
        }
    }
}
