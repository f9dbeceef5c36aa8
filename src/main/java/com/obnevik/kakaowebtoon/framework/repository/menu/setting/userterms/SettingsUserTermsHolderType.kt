/*
 * Tags the two kinds of user-terms rows: one header, then content rows.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms

enum class SettingsUserTermsHolderType {
    HEADER,
    CONTENT
}
