/*
 * Callback through which a tapped special item reports its data and position.
 */
package com.obnevik.kakaowebtoon.app.main.spacial

import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialViewData

interface SpecialBgImageClickHolder {
    fun onImageClick(data: MainSpecialViewData, position: Int)
}
