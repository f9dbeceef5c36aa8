/*
 * Declares the gift-list data source contract, with Unit as the extra parameter.
 */
package net.daum.android.webtoon.framework.repository.my.gift

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MyGiftDataSource : ListDataSource<MyGiftViewData, Unit>
