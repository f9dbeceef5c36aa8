/*
 * Defines the list data source contract for main top view data.
 */
package net.daum.android.webtoon.framework.repository.main.top

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MainTopDataSource : ListDataSource<MainTopViewData, Unit>
