/*
 * Declares the recent-history list source, adding a call that deletes the selected entries.
 */
package net.daum.android.webtoon.framework.repository.my.recent

import io.reactivex.Completable

import net.daum.android.webtoon.framework.repository.ListDataSource

interface MyRecentDataSource : ListDataSource<MyRecentViewData, Unit> {
    fun removeRecentDatas(checkedList: List<String>, content: MyRecentViewData): Completable
}
