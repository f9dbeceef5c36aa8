/*
 * Callback for a single click on the menu screen that carries no arguments.
 */
package com.obnevik.kakaowebtoon.app.menu

/**
 * MenuActivity 이벤트
 */
interface MenuClickHolder {
    fun onClick()
}
