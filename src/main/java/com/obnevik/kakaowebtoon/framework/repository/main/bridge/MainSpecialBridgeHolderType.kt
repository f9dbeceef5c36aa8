/*
 * Lists the three page kinds a bridge view data item can declare.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

enum class MainSpecialBridgeHolderType {
    FIRST_PAGE,
    N_PAGE,
    LAST_PAGE
}
