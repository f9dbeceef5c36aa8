/*
 * Sorts episode view data in ascending order of their order values, using compareValues.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

internal class EpisodeOrderComparator1: Comparator<HomeEpisodeViewData> {
    override fun compare(a: HomeEpisodeViewData, b: HomeEpisodeViewData): Int {
        return compareValues(a.order, b.order)
    }
}
