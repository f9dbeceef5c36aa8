/*
 * Declares the series list data source, keyed by MainSeriesExtra request options.
 */
package net.daum.android.webtoon.framework.repository.main.series

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MainSeriesDataSource: ListDataSource<MainSeriesViewData, MainSeriesExtra>
