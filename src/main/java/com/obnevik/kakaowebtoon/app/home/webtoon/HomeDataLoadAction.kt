/*
 * Turns a home-data-load event into a webtoon info reload request for this fragment, choosing the
 * case by whether the event carries a content id.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent

class HomeDataLoadAction ( private val event : Any,private val fragment: HomeWebtoonFragment) {
    fun handle(){
        val contentId = ( event as KWEvent.HomeDataLoad).contentId
        // A non-empty id never reaches the error check below, even when it names other content.
        if ( !contentId.isNullOrEmpty() ){
            if ( fragment.contentId == contentId) {
                fragment.vm.sendIntent(HomeWebtoonIntent.LoadWebtoonInfoData(false, fragment.contentId))
            }
            return
        }

        if (HomeWebtoonTransitionManager.isLoadedHomeDataError()) {
            fragment.vm.sendIntent(HomeWebtoonIntent.LoadWebtoonInfoData(true, fragment.contentId))
        }

    }
}
