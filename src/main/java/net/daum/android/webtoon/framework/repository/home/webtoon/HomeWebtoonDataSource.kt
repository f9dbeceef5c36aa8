/*
 * Binds the generic list data source to HomeWebtoonViewData items keyed by Long.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import net.daum.android.webtoon.framework.repository.ListDataSource

interface HomeWebtoonDataSource : ListDataSource<HomeWebtoonViewData, Long>
