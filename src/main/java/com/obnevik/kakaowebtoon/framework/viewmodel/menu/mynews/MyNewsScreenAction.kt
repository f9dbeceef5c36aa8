/*
 * The actions MyNewsComposeViewModel turns into use-case calls; useLoadingState says whether each
 * one shows the loading state.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews

import com.obnevik.kakaowebtoon.framework.base.ScreenStateAction
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData

sealed class MyNewsScreenAction : ScreenStateAction {
    data class ShowMyNewsList(val isClearLoad: Boolean, val isMoreLoad: Boolean, override val useLoadingState: Boolean): MyNewsScreenAction()

    /**
     * Read posts default to no loading state, so marking an item does not set LOADING.
     */
    data class PostMyNewsRead(val data: MyNewsViewData, override val useLoadingState: Boolean = false): MyNewsScreenAction()
}
