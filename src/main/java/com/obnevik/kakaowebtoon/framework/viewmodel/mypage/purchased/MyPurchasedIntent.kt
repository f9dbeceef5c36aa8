package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyPurchasedIntent : ViewIntent {

    /**
     * By default there is no forced reload, and animation and the loading view are both on.
     */
    data class LoadData(
        val forceLoad: Boolean = false,
        val useAnimation: Boolean = true,
        val showLoadingView: Boolean = true
    ) : MyPurchasedIntent()

    /**
     * Load more purchased data.
     */
    data class LoadMoreData(val onlyShowType: Boolean) : MyPurchasedIntent()

    /**
     * Change visibility state for this item
     */
    data class ChangeVisibleState(val contentId: Long) : MyPurchasedIntent()

    /**
     * load owned content list
     */
    data object LoadContentData : MyPurchasedIntent()

    /**
     * change sort type
     */
    data object ChangeSortType : MyPurchasedIntent()

    /**
     * Open the detail list for this item
     */
    data class DetailListOpen(val contentId: Long) : MyPurchasedIntent()
}
