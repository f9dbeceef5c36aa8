package com.obnevik.kakaowebtoon.app

import android.view.Window

import androidx.core.view.WindowInsetsControllerCompat

object NavigationBarManager {
    private const val TAG = "NavigationBarManager"

    /**
     * Window 객체를 이용하여 네비게이션 바 테마를 다크로 변경하는 작업
     */
    fun updateNavigationBarDarkTheme(window: Window?) {
        // A null window is ignored.
        if (window === null) {
            return
        }
        WindowInsetsControllerCompat(window, window.decorView).run {
            // Light appearance means dark icons; clearing it gives light icons for a dark bar. The
            // flag is written only when it differs.
            if (isAppearanceLightNavigationBars) {
                isAppearanceLightNavigationBars = false
            }
        }
    }

    /**
     * Window 객체를 이용하여 네비게이션 바 테마를 라이트로 변경하는 작업
     */
    fun updateNavigationBarLightTheme(window: Window?) {
        if (window === null) {
            return
        }
        WindowInsetsControllerCompat(window, window.decorView).run {
            // Setting light appearance gives dark icons for a light bar; already-light bars are
            // left untouched.
            if (isAppearanceLightNavigationBars.not()) {
                isAppearanceLightNavigationBars = true
            }
        }
    }
}
