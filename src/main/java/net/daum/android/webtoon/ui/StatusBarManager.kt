/*
 * Process-wide singleton that tracks window insets, multi-window state and the platform status bar
 * height, and switches the status bar between light and dark icon styles. Activities feed it
 * through setStatusBarUsage and the two setInsets methods; views then read heights and call the
 * update methods with their decor view. The bar counts as usable only on Lollipop or newer and
 * when the last inset update reported insets. Every icon change is skipped unless theme changes
 * are enabled, which needs M or newer and a positive status_bar_height resource.
 */
package net.daum.android.webtoon.ui

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View

import androidx.core.view.WindowInsetsCompat

import kotlin.math.min

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.util.UiUtils

class StatusBarManager private constructor(){
    /**
     * Turns on the scroll-rate log in updateStatusBarColor.
     */
    private var DEBUG = false

    /**
     * Pixel height from the platform status_bar_height dimen; 0 when there is no context or no
     * such resource.
     */
    private var statusBarHeight = 0

    /**
     * Last icon style written by the update methods; only read by toString.
     */
    private var isLightMode = true

    /**
     * True until an inset update arrives; setInsets and setInsetsForRotate both overwrite it.
     */
    private var hasInsets = true
    private val insets = Rect()
    /**
     * Separate rectangle for insets captured around rotation, read only by
     * getStatusBarHeightForRotate.
     */
    private val insetsForRotate = Rect()
    val insetLeft: Int
        get() = insets.left

    val insetTop: Int
        get() = insets.top

    val insetRight: Int
        get() = insets.right

    private var isInMultiWindowMode = false
    val isMultiWindowMode: Boolean
        get() {
            // Before N the platform has no multi-window API, so the stored flag is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false

            return isInMultiWindowMode
        }

    /**
     * Starts true from M onward. calcStatusBarHeight can only turn it off, when the height
     * resource is missing or zero, while the public setter can change it either way.
     */
    var isStatusBarThemeChangeEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private var isKitket = false

    init {
        // Runs when getInstance first builds the object; if no app context is set yet, the height
        // stays 0 and this flag keeps its initial value.
        calcStatusBarHeight()
        isKitket = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    private fun calcStatusBarHeight() {
        AppContextHolder.getContext()?.let {
            val res = it.resources
            // getIdentifier returns 0 when the resource does not exist, which the next check
            // treats as height 0.
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            var result = 0
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId)
            }

            isStatusBarThemeChangeEnabled = isStatusBarThemeChangeEnabled && result > 0
            statusBarHeight = result
        }
    }

    fun setStatusBarUsage(activity: Activity) {
        // Re-reads the height on every call, so a context that was missing when the singleton was
        // built is picked up here; this can turn theme changes off but never back on.
        calcStatusBarHeight()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        isInMultiWindowMode = activity.isInMultiWindowMode
    }

    fun setInsets(insets: WindowInsetsCompat) {
        // In full-screen mode the previous insets and hasInsets are kept unchanged.
        if (UiUtils.isFullScreenMode()) return

        this.hasInsets = insets.hasInsets()
        this.insets.set(insets.systemWindowInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.systemWindowInsetRight,
                        insets.systemWindowInsetBottom)
    }

    fun setInsetsForRotate(insets: WindowInsetsCompat) {
        if (UiUtils.isFullScreenMode()) return

        this.hasInsets = insets.hasInsets()
        this.insetsForRotate.set(insets.systemWindowInsetLeft,
                                insets.systemWindowInsetTop,
                                insets.systemWindowInsetRight,
                                insets.systemWindowInsetBottom)
    }

    val isStatusBarUsable: Boolean
        get() = !isKitket && hasInsets


    /**
     * Height comes from the top inset of the last setInsets call, not from the resource value, and
     * is 0 when the bar is unusable.
     */
    fun getStatusBarHeight() = if(isStatusBarUsable) insetTop else 0
    fun getStatusBarHeightForRotate() = if(isStatusBarUsable) insetsForRotate.top else 0
    /**
     * Resource-based height, returned only on pre-Lollipop devices, where insets are not
     * consulted.
     */
    fun getStatusBarHeightForKikkat() = if(isKitket) statusBarHeight else 0

    fun updateStatusBarColor(decor : View?, statusBarBgView: View?, scrollRate : Float) {
        decor?.let {
            if (!isStatusBarThemeChangeEnabled) {
                // With theme changes off, the background view is hidden and the system UI flags
                // are never touched.
                statusBarBgView?.visibility = View.GONE
                return
            }
            if (DEBUG) {
                Log.e(TAG, "updateStatusBarColor - scrollRate : $scrollRate")
            }

            if(!isStatusBarUsable) {
                return
            }
            // Alpha reaches 1 at half the scroll rate: a rate of 0.3 gives 0.6, a rate of 0.5 or
            // more gives 1, and 0 gives 0.
            val alpha = min(2 * scrollRate, 1f)

            statusBarBgView?.let {
                if(it.visibility == View.GONE) {
                    it.visibility = View.VISIBLE
                }
                it.alpha = alpha
            }
            when {
                // Only a fully transparent background sets light-status-bar icons, and any
                // positive alpha clears the flag. A negative rate gives a negative alpha, which
                // matches neither branch and leaves the flags as they were.
                alpha == 0f -> {
                    it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    isLightMode = true
                }
                alpha > 0f -> {
                    it.systemUiVisibility = it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    isLightMode = false
                }
            }
        }
    }

    fun updateStatusBarDarkTheme(decor : View?){
        decor?.let {

            if (!isStatusBarThemeChangeEnabled) {
                return
            }

            if (!isStatusBarUsable) {
                return
            }

            // Clears only the light-status-bar bit, keeping the other system UI flags.
            it.systemUiVisibility = it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            isLightMode = false
        }
    }

    fun updateStatusBarLightTheme(decor : View?){
        decor?.let {

            if (!isStatusBarThemeChangeEnabled) {
                return
            }

            if (!isStatusBarUsable) {
                return
            }

            // Sets only the light-status-bar bit, leaving the other system UI flags as they are.
            it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            isLightMode = true
        }
    }

    override fun toString(): String {
        return "StatusBarManager(isLightMode=$isLightMode, isKitket=$isKitket, hasInsets=$hasInsets, insets=$insets, isInMultiWindowMode=$isInMultiWindowMode, statusBarHeight=$statusBarHeight, isStatusBarThemeChangeEnabled=$isStatusBarThemeChangeEnabled)"
    }

    companion object {
        private const val TAG = "StatusBarManager"
        @Volatile private var instance: StatusBarManager? = null

        /**
         * The first call creates the instance inside a lock on the class object; later calls
         * return the stored instance without locking.
         */
        fun getInstance() = instance ?: synchronized(StatusBarManager::class.java) {
            StatusBarManager().also { instance = it }
        }
    }
}
