/*
 * The three company-info display modes that getShowCompanyInfoType can return.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage

enum class TypeShowCompanyInfo {
    TYPE_SHOW_INNER_LIST_BOTTOM,
    TYPE_SHOW,
    TYPE_HIDE
}
