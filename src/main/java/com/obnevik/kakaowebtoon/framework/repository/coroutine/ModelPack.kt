/*
 * Declares no members, so implementing it only gives a type the ModelPack type.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import androidx.annotation.Keep

@Keep
interface ModelPack
