/*
 * Holds status bar state for the whole process: insets pushed in through setInsets, plus the
 * resource height and multi-window flag set by setStatusBarUsage. getStatusBarHeight chooses among
 * these values, and the theme methods change the bar appearance only while theme switching is
 * enabled and only when the appearance actually differs.
 */
package com.obnevik.kakaowebtoon.app

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Window

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.obnevik.kakaowebtoon.util.UiUtils

object StatusBarManager {
    private const val DEBUG = false

    private var hasInsets: Boolean = true

    /**
     * A top of -1 means no insets have arrived yet, so getStatusBarHeight falls back to the
     * resource height until setInsets stores real values.
     */
    private val insets = Rect(0, -1, 0, 0)

    private var isInMultiWindowMode: Boolean = false

    private var resourceStatusBarHeight: Int = 0

    var isStatusBarThemeChangeEnabled: Boolean = true

    fun setStatusBarUsage(activity: Activity) {
        calcStatusBarHeight(activity.applicationContext)
        isInMultiWindowMode = activity.isInMultiWindowMode
    }

    private fun calcStatusBarHeight(context: Context) {
        val id: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing resource gives height 0, which turns theme switching off; because the flag is
        // ANDed with itself, once false it stays false.
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        // 상태바 높이를 구하지 못하면 테마 변경을 비활성화한다
        isStatusBarThemeChangeEnabled = this.isStatusBarThemeChangeEnabled && height > 0

        this.resourceStatusBarHeight = height
    }

    fun setInsets(insets: WindowInsetsCompat) {
        // In full-screen mode the call is ignored, and the last stored insets are kept.
        if (UiUtils.isFullScreenMode) {
            return
        }
        // hasInsets is true for insets of any type, not only status bar insets.
        hasInsets = insets.hasInsets()
        val insetsCompat = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        this.insets.set(insetsCompat.left, insetsCompat.top, insetsCompat.right, insetsCompat.bottom)
    }

    fun isMultiWindowMode(): Boolean {
        return isInMultiWindowMode
    }

    fun isStatusBarUsable(): Boolean {
        return hasInsets
    }

    /**
     * 상태바 높이를 반환한다.
     *
     * 아직 인셋을 받지 못했다면 리소스에서 구한 [resourceStatusBarHeight] 를,
     * [hasInsets] 가 참이면 인셋의 top 값을, 그 외에는 0을 반환한다.
     */
    /** The property form most callers use. */
    val statusBarHeight: Int @JvmName("statusBarHeightProperty") get() = getStatusBarHeight()

    fun getStatusBarHeight(): Int {
        return when {
            // For example, with a resource height of 63: before any setInsets this returns 63;
            // after insets with top 0 and hasInsets true it returns 0; if hasInsets is false it
            // returns 0.
            insets.top < 0 -> {
                //status bar 높이를 구하지 못했다면, 기본 값 확인한다.
                resourceStatusBarHeight
            }
            isStatusBarUsable() -> {
                insets.top
            }
            else -> {
                // statusbar 없음
                0
            }
        }
    }

    fun updateStatusBarDarkTheme(window: Window?) {
        if (window === null) {
            return
        }
        if (isStatusBarThemeChangeEnabled.not()) {
            return
        }

        WindowInsetsControllerCompat(window, window.decorView).run {
            // The appearance is written only when it differs, so repeated calls do nothing.
            if (isAppearanceLightStatusBars) {
                isAppearanceLightStatusBars = false
            }
        }
    }

    fun updateStatusBarLightTheme(window: Window?) {
        if (window === null) {
            return
        }

        if (isStatusBarThemeChangeEnabled.not()) {
            return
        }

        WindowInsetsControllerCompat(window, window.decorView).run {
            if (isAppearanceLightStatusBars.not()) {
                isAppearanceLightStatusBars = true
            }
        }
    }

    /**
     * This is the raw value, which is -1 before the first setInsets.
     */
    val insetTop: Int
        get() = insets.top

    val insetRight: Int
        get() = insets.right
    val insetLeft: Int
        get() = insets.left

    override fun toString(): String {
        // statusBarHeight here shows resourceStatusBarHeight, not the result of
        // getStatusBarHeight.
        return "StatusBarManager(hasInsets=$hasInsets, insets=$insets, isInMultiWindowMode=$isInMultiWindowMode, statusBarHeight=$resourceStatusBarHeight, isStatusBarThemeChangeEnabled=$isStatusBarThemeChangeEnabled)"
    }
}
