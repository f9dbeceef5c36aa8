/*
 * Keeps only server-error popup close events from an untyped event stream.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

internal fun Flow<Any>.filterServerErrorPopupClose(): Flow<Any> = this.transform {
    // Non-matching values are dropped, so downstream collectors see nothing for them.
    if(it is KWEvent.ServerErrorPopupClose) emit(it)
}
