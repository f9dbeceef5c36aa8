/*
 * Defines the user actions on the news list: loading, selecting items, deleting the selection, and
 * a network check before login.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class GidamooNewsIntent : ViewIntent {
    object ShowDeletePopup : GidamooNewsIntent()
    object DeleteSelectedItem : GidamooNewsIntent()
    object CheckNetworkForLogin:  GidamooNewsIntent()
    /**
     * With the defaults, a plain LoadData() forces a fresh first load. Setting isMoreLoad=true
     * makes the view model load more instead and ignore forceLoad.
     */
    data class LoadData(val forceLoad:Boolean=true, val isMoreLoad:Boolean=false): GidamooNewsIntent()
    /**
     * A null limit is allowed and passed to the use case as it is.
     */
    data class LoadTotalData(val limit: Int?): GidamooNewsIntent()
    data class SelectAll(val isSelectAll: Boolean) : GidamooNewsIntent()
    data class Select(val data: GidamooNewsViewData) : GidamooNewsIntent()
}
