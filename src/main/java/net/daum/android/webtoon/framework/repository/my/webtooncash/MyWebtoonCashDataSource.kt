/*
 * Contract for paged lists of webtoon cash view data that take no extra argument.
 */
package net.daum.android.webtoon.framework.repository.my.webtooncash

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MyWebtoonCashDataSource : ListDataSource<MyWebtoonCashViewData, Unit>
