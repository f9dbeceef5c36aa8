/*
 * Pairs each schedule sort key with a string resource for its title and a biText label. Entries
 * are looked up by key, and the two lookups handle unknown keys differently.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import androidx.annotation.StringRes
import com.obnevik.kakaowebtoon.env.R

enum class DefaultSortingOption(val option: String, @StringRes val titleRes: Int, val biText: String) {
    CompletedAt("completedAt", R.string.schedule_sort_completed, "complete"),
    Popularity("popularity", R.string.schedule_sort_popular, "popular"),
    Views("views", R.string.schedule_sort_viewcount, "viewcount"),
    CreatedAt("createdAt", R.string.schedule_sort_date, "new"),
    MalePopularity("popularityMale", R.string.schedule_sort_popular_m, "popular_m"),
    FemalePopularity("popularityFemale", R.string.schedule_sort_popular_f, "popular_f")
    ;

    companion object {
        /**
         * An unknown key falls back to Popularity, so "foo" returns Popularity.
         */
        fun get(sortingOption: String): DefaultSortingOption {
            return entries.find { it.option == sortingOption } ?: Popularity
        }

        /**
         * An unknown key comes back unchanged instead of Popularity's text: "foo" yields "foo",
         * while "views" yields "viewcount".
         */
        fun getBiText(sortingOption: String): String {
            return entries.find { it.option == sortingOption }?.biText ?: sortingOption
        }
    }
}
