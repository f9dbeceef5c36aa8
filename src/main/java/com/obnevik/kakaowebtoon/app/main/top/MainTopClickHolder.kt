package com.obnevik.kakaowebtoon.app.main.top

import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData

/**
 * MainActivity Top(Today Ads) 배너 이벤트
 */
interface MainTopClickHolder {
    /**
     * 배너 클릭
     *
     * @param data
     */
    fun onClick(data: MainTopViewData, position: Int)
}
