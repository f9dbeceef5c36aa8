/*
 * Contract for sources that list main header view data, taking no extras.
 */
package net.daum.android.webtoon.framework.repository.main.header

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MainHeaderDataSource : ListDataSource<MainHeaderViewData, Unit>
