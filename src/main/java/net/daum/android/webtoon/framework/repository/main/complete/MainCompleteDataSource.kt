/*
 * Binds the list data source contract to complete-tab view data and extras.
 */
package net.daum.android.webtoon.framework.repository.main.complete

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MainCompleteDataSource : ListDataSource<MainCompleteViewData, MainCompleteExtra>
