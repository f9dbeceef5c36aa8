/*
 * Callback through which news row view holders report the data of a tapped item.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData

interface GidamooClickHolder {
    fun onClick(data: GidamooNewsViewData)
}
