/*
 * Click callbacks for the menu's news sections. Each one receives the view data of the row that
 * was tapped.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNoticeHeaderViewData

/**
 * MenuActivity News Item 이벤트 핸들링
 */
interface MenuNewsClickHolder {
    fun onMyNewsHeaderClick(data: MenuMyNewsHeaderViewData)

    fun onMyNewsClick(data: MenuMyNewsViewData)

    fun onGidamooNewsHeaderClick(data: MenuGidamooNewsHeaderViewData)

    fun onGidamooNewsClick(data: MenuGidamooNewsViewData)

    fun onNoticeHeaderClick(data: MenuNoticeHeaderViewData)

    /**
     * Unlike the other callbacks, a notice item click passes no data, so the handler cannot tell
     * which notice was tapped.
     */
    fun onNoticeNewsClick()
}
