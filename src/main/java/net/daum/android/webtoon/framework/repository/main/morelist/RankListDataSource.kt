/*
 * Binds ListDataSource to RankListViewData items with Unit extras, so rank sources need no extra
 * arguments.
 */
package net.daum.android.webtoon.framework.repository.main.morelist

import net.daum.android.webtoon.framework.repository.ListDataSource

interface RankListDataSource : ListDataSource<RankListViewData, Unit> {
}
