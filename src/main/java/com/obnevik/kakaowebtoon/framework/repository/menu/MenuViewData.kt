/*
 * Sealed, serializable base for menu list rows: each subclass passes its MenuViewHolderType up,
 * and the companion holds fixed string ids for the news and notice header and text-box rows.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MenuViewData(
    val holderType: MenuViewHolderType,
) : BaseItemViewHolderData<MenuViewHolderType>() {
    /**
     * Copies the constructor value so BaseItemViewHolderData reads the row's type from this
     * override.
     */
    override val viewHolderType: MenuViewHolderType = holderType

    companion object {
        const val MY_NEWS_HEADER_ID = "my.news.header.id"
        const val MY_NEWS_TEXT_BOX_ID = "my.news.text.box.id"
        const val GIDAMOO_NEWS_HEADER_ID = "gidamoo.news.header.id"
        const val GIDAMOO_NEWS_TEXT_BOX_ID = "gidamoo.news.text.box.id"
        const val NOTICE_HEADER_ID = "notice.news.header.id"
        const val NOTICE_TEXT_BOX_ID = "notice.news.text.box.id"
    }
}
