/*
 * Narrows the generic list data source to leaguetoon home items with a Long extra.
 */
package net.daum.android.webtoon.framework.repository.home.leaguetoon

import net.daum.android.webtoon.framework.repository.ListDataSource

interface HomeLeaguetoonDataSource : ListDataSource<HomeLeaguetoonViewData, Long>
