/*
 * Declares the list source contract for pick league items, with Int extras choosing the league
 * type.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MainPickLeagueDataSource: ListDataSource<MainPickViewData, Int>
