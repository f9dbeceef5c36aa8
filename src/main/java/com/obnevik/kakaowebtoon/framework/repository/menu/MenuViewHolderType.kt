/*
 * Row kinds for menu list entries; each MenuViewData carries one as its holderType and
 * viewHolderType.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

enum class MenuViewHolderType {
    MENU_HEADER,
    MY_NEWS,
    GIDAMOO_NEWS,
    GIDAMOO_NEWS_HEADER,
    MY_NEWS_HEADER,
    NOTICE_HEADER,
    NOTICE,
    DISPLAY_MODE,
    CONTENT_NOTIFICATION,
    SYSTEM_PREFERENCE,
    FOOTER,
    NOTIFICATION_REQUEST,
    NOTIFICATION_RESULT,
}
