/*
 * Lists, adds and deletes recent search keywords in the local database through LocalDBManager,
 * mapping stored rows to list view data.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import java.util.Date

open class SearchRecentLocalDataSource : SearchRecentLocalDataSourceInterface {


    override suspend fun getSearchRecentList(): List<SearchRecentViewData> {
        return LocalDBManager.selectSearchRecentAll().map {
            SearchRecentListViewData(it.id, it.keyword, it.created)
        }
    }

    override suspend fun addSearchRecentData(data: String): Long {
        // Stamps the keyword with the current epoch milliseconds and returns the insert's Long
        // unchanged.
        return LocalDBManager.insertSearchRecentData(data, Date().time)
    }

    override suspend fun deleteSearchRecentData(data: SearchRecentListViewData): Int {
        // Passes id, keyword and date together to the database delete.
        return LocalDBManager.deleteSearchRecentData(data.id, data.keyword, data.searchDate)
    }

}
