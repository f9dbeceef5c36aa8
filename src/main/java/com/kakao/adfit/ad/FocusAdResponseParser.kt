/*
 * Parses a focus ad response object into an AdCreative through the parseAdInfo extension.
 */
package com.kakao.adfit.ad

import com.kakao.adfit.common.AdLoader
import org.json.JSONObject

internal class FocusAdResponseParser : AdLoader() {

    override fun parse(src: JSONObject): AdCreative {
        return src.parseAdInfo()
    }
}
