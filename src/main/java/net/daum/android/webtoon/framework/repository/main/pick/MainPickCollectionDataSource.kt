/*
 * Declares the list data source contract for pick collection view items, with Unit extras.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MainPickCollectionDataSource: ListDataSource<MainPickViewData, Unit>
