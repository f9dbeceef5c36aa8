/*
 * Callback the bridge page holders receive to report a page impression with its possibly null data
 * and position.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge

import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeViewData

interface SpecialBridgeClickHolder {
    fun onViewImp(data: MainSpecialBridgeViewData?, position: Int)
}
