/*
 * Handles every MyDownloadedRefresh event the same way, whatever it carries: it sets the
 * fragment's isDirectSetCompanyInfo to true and then calls refresh(true). A null dispatcher keeps
 * this in the caller's context. Otherwise withContext runs it on that dispatcher and suspends
 * until it is done.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class MyDownloadedRefreshHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MyDownloadedFragment) : suspend (KWEvent.MyDownloadedRefresh) -> Unit {
    override suspend operator fun invoke(event: KWEvent.MyDownloadedRefresh) {
        if(dispatcher==null){
            fragment.isDirectSetCompanyInfo = true
            fragment.refresh(true)
        }else{
            withContext(dispatcher) {
                fragment.isDirectSetCompanyInfo = true
                fragment.refresh(true)
            }
        }

    }
}
