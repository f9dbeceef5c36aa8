/*
 * Persists viewer settings in their own preference file through BasePref. Each property maps to
 * one key, falls back to a fixed default when nothing is saved, and writes straight through on
 * assignment, so no value is cached here.
 */
package com.obnevik.kakaowebtoon.framework.pref

import android.content.Context
import com.obnevik.kakaowebtoon.framework.constants.ViewerAutoScrollSpeed

class ViewerPref(context: Context) : BasePref(context, PREF_NAME) {

    companion object {
        /**
         * All keys below live in this one file, so renaming PREF_NAME or a key leaves values saved
         * under the old name unread.
         */
        private const val PREF_NAME = "PREF_VIEWER"
        private const val KEY_USE_AUTO_PASS = "KEY_USE_AUTO_PASS"
        private const val KEY_ZOOM = "KEY_ZOOM"
        private const val KEY_PREVIEW_COMMENT = "KEY_PREVIEW_COMMENT"
        private const val KEY_SEEN_POSITION = "KEY_SEEN_POSITION"
        private const val KEY_BGM = "KEY_BGM"
        private const val KEY_ALIVE_BGM = "KEY_ALIVE_BGM"
        private const val KEY_BRIGHTNESS = "KEY_BRIGHTNESS"
        private const val KEY_ONLY_PORTRAIT_ORIENTATION = "KEY_ONLY_PORTRAIT_ORIENTATION"
        private const val KEY_SHOWN_MOBILE_USE_POPUP = "KEY_SHOWN_MOBILE_USE_POPUP"
        private const val KEY_USING_MOBILE_NETWORK = "KEY_USING_MOBILE_NETWORK"
        private const val KEY_VIEWER_AUTO_SCROLL_SPEED = "KEY_VIEWER_AUTO_SCROLL_SPEED"
    }

    /**
     * 웹툰/웹소설 회차 자동패스 1화 보기 설정 (읽을 때는 항상 true)
     */
    var isUseAutoPass: Boolean
        get() = true
        set(utp) {
            putBoolean(KEY_USE_AUTO_PASS, utp)
        }

    /**
     * 두 손가락 확대 기능을 사용할 것인가?
     */
    var isZoomEnabled: Boolean
        get() = getBoolean(KEY_ZOOM, true)
        set(useZoom) {
            putBoolean(KEY_ZOOM, useZoom)
        }

    /**
     * 상단에 코멘트 보이기를 사용할 것인가?
     */
    var isPreviewCommentEnabled: Boolean
        get() = getBoolean(KEY_PREVIEW_COMMENT, true)
        set(enable) {
            putBoolean(KEY_PREVIEW_COMMENT, enable)
        }

    /**
     * 이어보기 위한 이미지 시작 라인 저장 사용
     */
    var isSeenPositionEnabled: Boolean
        get() = getBoolean(KEY_SEEN_POSITION, true)
        set(enable) {
            putBoolean(KEY_SEEN_POSITION, enable)
        }

    /**
     * Defaults to false when nothing is saved, while isAliveBgmEnabled defaults to true.
     */
    var isBgmEnabled: Boolean
        get() = getBoolean(KEY_BGM, false)
        set(enable) {
            putBoolean(KEY_BGM, enable)
        }

    var isAliveBgmEnabled: Boolean
        get() = getBoolean(KEY_ALIVE_BGM, true)
        set(enable) {
            putBoolean(KEY_ALIVE_BGM, enable)
        }

    /**
     * A plain Int that defaults to 70 when unset; no range is enforced here, so callers must keep
     * it within the scale the screen expects.
     */
    var brightness: Int
        get() = getInt(KEY_BRIGHTNESS, 70)
        set(brightness) {
            putInt(KEY_BRIGHTNESS, brightness)
        }

    var isOnlyPortrait: Boolean
        get() = getBoolean(KEY_ONLY_PORTRAIT_ORIENTATION, false)
        set(onlyPortrait) {
            putBoolean(KEY_ONLY_PORTRAIT_ORIENTATION, onlyPortrait)
        }

    /**
     * Starts false, so a fresh install reports the popup as not yet shown until a caller sets it.
     */
    var isShownMobileUsePopup: Boolean
        get() = getBoolean(KEY_SHOWN_MOBILE_USE_POPUP, false)
        set(shown) {
            putBoolean(KEY_SHOWN_MOBILE_USE_POPUP, shown)
        }

    /**
     * The default is ViewerAutoScrollSpeed.ONE_X.speed; the setter accepts any Float and stores it
     * unchanged.
     */
    var viewerAutoScrollSpeed: Float
        get() = getFloat(KEY_VIEWER_AUTO_SCROLL_SPEED, ViewerAutoScrollSpeed.ONE_X.speed)
        set(speed) {
            putFloat(KEY_VIEWER_AUTO_SCROLL_SPEED, speed)
        }
}
