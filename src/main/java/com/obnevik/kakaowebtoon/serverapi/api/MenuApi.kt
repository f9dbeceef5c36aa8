/*
 * Declares no endpoints; only the API_SERVER host annotation is present.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType

@KWHost(type = KWHostType.API_SERVER)
interface MenuApi {
}
