package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite

import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Sealed, so a when over these intents can cover every case without an else branch.
 */
sealed class MyFavoriteIntent: ViewIntent{
    /**
     * LoadData() with no arguments is a non-forced load that shows the loading view.
     */
    data class LoadData(val forceLoad: Boolean = false, val showLoadingView :Boolean = true,  val refreshFavorite :Boolean = false):
        MyFavoriteIntent()
    object LoadDataNoTitle : MyFavoriteIntent()
    object ChangeSortType : MyFavoriteIntent()
    data class SelectAll(val isSelectAll: Boolean): MyFavoriteIntent()
    data class Select(val contentId: Long): MyFavoriteIntent()
    data class ClickAlarm(val contentId: Long): MyFavoriteIntent()
    object DeleteSelectedItem : MyFavoriteIntent()
    object ShowDeletePopup : MyFavoriteIntent()
    object SyncNotification : MyFavoriteIntent()
    /** The sort type was changed elsewhere: the list is shown again in that order. */
    data class ResortData(val sortType: MyFavoriteSortType): MyFavoriteIntent()
    /** The alarm of one content was set elsewhere: only the shown state follows it. */
    data class ChangeAlarmState(val contentId: Long, val alarmOn: Boolean): MyFavoriteIntent()
}
