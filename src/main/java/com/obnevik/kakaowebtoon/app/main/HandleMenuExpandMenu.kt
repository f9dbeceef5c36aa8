/*
 * Expands the fragment's menu in response to a menu-expand event, optionally on a supplied
 * dispatcher.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * A null dispatcher runs menuExpand in the caller's current context; otherwise withContext
 * suspends until it finishes on that dispatcher.
 */
internal suspend fun MainContentFragment.handleMenuExpandMenu(event: KWEvent.MainContentMenuExpandMenu, mainDispatcher: CoroutineDispatcher?) = if(mainDispatcher == null) { menuExpand() }else{ withContext(mainDispatcher){ menuExpand() } }
