/*
 * The two text styles a gift text row can take; rows default to CENTER.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

enum class TextType {
    HEADER,
    CENTER
}
