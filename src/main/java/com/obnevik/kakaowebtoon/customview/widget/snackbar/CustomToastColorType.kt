/*
 * Selects which background-colour layout a custom toast is inflated with.
 */
package com.obnevik.kakaowebtoon.customview.widget.snackbar

enum class CustomToastColorType {
    DEFAULT,
    WHITE_BG,
    BLACK_BG
}
