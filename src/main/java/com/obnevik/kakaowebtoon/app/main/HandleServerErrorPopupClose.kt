/*
 * Removes the fragment's splash when a server-error popup is closed, optionally on a supplied
 * dispatcher.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Same dispatch rule as the network-error handler: null runs inline, otherwise withContext
 * switches and waits for removeSplash.
 */
internal suspend fun MainContentFragment.handleServerErrorPopupClose(event: KWEvent.ServerErrorPopupClose, mainDispatcher: CoroutineDispatcher?) = if(mainDispatcher == null) { removeSplash() }else{ withContext(mainDispatcher){ removeSplash() } }
