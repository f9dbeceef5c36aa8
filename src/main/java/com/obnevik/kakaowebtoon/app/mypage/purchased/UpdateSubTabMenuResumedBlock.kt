/*
 * Wraps a scope and sub-tab arguments as a no-argument callback; each invoke launches a new
 * coroutine running updateSubTabMenuResumedLaunch with them.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateSubTabMenuResumedBlock(private val scope: CoroutineScope,private val fragment: MyPurchasedFragment, private val sortButtonTitle: String, private val isShow: Boolean) :Function0<Unit> {
    override fun invoke() {
       scope.launch { updateSubTabMenuResumedLaunch(fragment,sortButtonTitle,isShow)}
    }

}
