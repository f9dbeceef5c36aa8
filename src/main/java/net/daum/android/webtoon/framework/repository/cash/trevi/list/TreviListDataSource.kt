/*
 * Binds TreviListViewData to the list source contract, with Unit extras.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.list

import net.daum.android.webtoon.framework.repository.ListDataSource

interface TreviListDataSource : ListDataSource<TreviListViewData, Unit>
