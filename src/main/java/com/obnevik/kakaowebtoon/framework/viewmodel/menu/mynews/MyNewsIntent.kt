/*
 * The user requests on the my-news screen: a load (forced by default, optionally the next page),
 * marking an item read, and a network check for login.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews

import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyNewsIntent : ViewIntent {
    data class LoadData(val forceLoad: Boolean = true, val isMoreLoad: Boolean = false) : MyNewsIntent()

    data class PostMyNewsReadData(val data: MyNewsViewData) : MyNewsIntent()

    object CheckNetworkForLogin : MyNewsIntent()
}
