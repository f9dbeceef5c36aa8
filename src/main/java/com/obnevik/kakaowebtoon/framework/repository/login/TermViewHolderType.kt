/*
 * Names the three kinds of row in the terms list: title, term and footer.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

enum class TermViewHolderType {
    TITLE,
    TERM,
    FOOTER
}
