/*
 * Declares the Gidamoo list source contract over Gidamoo view data and extras.
 */
package net.daum.android.webtoon.framework.repository.main.gidamoo

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MainGidamooDataSource: ListDataSource<MainGidamooViewData, MainGidamooExtra>
