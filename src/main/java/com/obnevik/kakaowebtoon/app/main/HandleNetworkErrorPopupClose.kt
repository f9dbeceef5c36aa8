/*
 * Removes the fragment's splash when a network-error popup is closed, optionally on a supplied
 * dispatcher.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * With no dispatcher removeSplash runs in the caller's context; given one, the caller suspends
 * until removeSplash completes there.
 */
internal suspend fun MainContentFragment.handleNetworkErrorPopupClose(event: KWEvent.NetworkErrorPopupClose, mainDispatcher: CoroutineDispatcher?) = if(mainDispatcher == null) { removeSplash() }else{ withContext(mainDispatcher){ removeSplash() } }
