/*
 * Declares the three holder kinds a gidamoo list row can take.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gidamoo

enum class MainGidamooViewHolderType {
    Header,
    Normal,
    CompanyInfo,
}
