/*
 * Carries the options for one series request: which list to fetch, its sort order, and whether an
 * ad row may be appended.
 */
package net.daum.android.webtoon.framework.repository.main.series

import net.daum.android.webtoon.framework.viewmodel.main.ApiType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

data class MainSeriesExtra(val apiType: ApiType,
                           val sortType: SortType = SortType.Default,
                           val adLoad: Boolean = true)
