/*
 * Defines the special section's view holder types; SpecialData is the only one.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.special

enum class MainSpecialViewHolderType {
    SpecialData
}
