/*
 * Lists the holder kinds a news list item can declare; MyNewsViewData always passes NORMAL.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

enum class MyNewsViewHolderType {
    HEADER, NORMAL, MORELOAD
}
