/*
 * Callback the adapter hands to normal rows to report a tapped MyNewsViewData.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData

interface MyNewsClickHolder {
    fun onClick(data: MyNewsViewData)
}
