package net.daum.android.webtoon.framework.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object UiUtils {
    private const val MIN_DRAG_INTERVAL = 700L
    private const val MIN_CLICK_INTERVAL = 600L
    private var mLastClickTime = 0L
    private var mLastDragTime = 0L
    private var fullScreenMode = false

    @JvmStatic
    fun setFullScreenMode(activity: Activity?, isFullScreen: Boolean) {
        if (activity == null || activity.isFinishing) return
        fullScreenMode = isFullScreen
        val windowInsetsController = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        if (isFullScreen) windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        else windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
    }

    @JvmStatic
    fun isFullScreenMode(): Boolean = fullScreenMode

    /**
     * Returns true when within 600 ms of the last accepted click. The timestamp moves only on
     * accepted clicks, so rapid repeated taps are all measured from the first one.
     */
    @JvmStatic
    fun checkDoubleClick(): Boolean {
        val currentTime = SystemClock.uptimeMillis()
        if (currentTime - mLastClickTime <= MIN_CLICK_INTERVAL) {
            return true
        }
        mLastClickTime = currentTime
        return false
    }

    /**
     * The timestamp is updated on every call, so a drag stays fast as long as each gap is at most
     * 700 ms.
     */
    @JvmStatic
    fun checkDoubleDrag(): Boolean {
        val currentTime = SystemClock.uptimeMillis()
        val isFastDrag = currentTime - mLastDragTime <= MIN_DRAG_INTERVAL
        mLastDragTime = currentTime
        return isFastDrag
    }

    /**
     * The ActivityInfo orientation matching how the device is held. With auto rotation off, an
     * orientation other than sensor or user is kept as it is.
     */
    @JvmStatic
    fun getScreenOrientation(activity: Activity?, currentOrientation: Int): Int {
        if (activity == null) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val autoRotation = Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        if (autoRotation == 0
            && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_USER
        ) return currentOrientation

        @Suppress("DEPRECATION")
        val display = activity.windowManager.defaultDisplay
        val rotation = display.rotation
        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        display.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // A device whose natural orientation is portrait is tall at rotation 0 and 180.
        val naturalPortrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height
        return if (naturalPortrait) when (rotation) {
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else when (rotation) {
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    @JvmStatic
    fun keepScreenOn(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @JvmStatic
    fun keepScreenOff(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @JvmStatic
    fun isAndroid10() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
