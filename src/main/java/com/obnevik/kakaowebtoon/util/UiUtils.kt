/*
 * Holds process-wide UI helpers: status-bar and screen-on control for an Activity, dark-mode and
 * tablet checks, orientation and screen-size queries, dp conversion, and tap and drag throttling.
 * State lives on the object and every caller shares it. That state is the last accepted click
 * time, the last drag time, the full-screen flag that only setFullScreenMode writes, and
 * lowMemDevice, which imageMaxHeight and playerDeviceBlackList read. Many helpers take a nullable
 * Context or Activity and return a default or do nothing when it is null.
 */
package com.obnevik.kakaowebtoon.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper

object UiUtils {
    /** Conversion from screen rotation to ActivityInfo screen orientation.  */
    const val SCREEN_ORIENTATION_LANDSCAPE = 0
    /**
     * Both values equal ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) and
     * SCREEN_ORIENTATION_PORTRAIT (1).
     */
    const val SCREEN_ORIENTATION_PORTRAIT = 1
    /**
     * Low mem device
     */
    var lowMemDevice = false
    /**
     * The windows are in milliseconds of SystemClock.uptimeMillis, so time spent in deep sleep
     * does not count.
     */
    private  const val MIN_DRAG_INTERVAL = 700L
    private  const val MIN_CLICK_INTERVAL = 600L
    /**
     * These timestamps are shared by every caller, so a tap in one view can suppress a tap in
     * another view within the window.
     */
    private var mLastClickTime = 0L
    private var mLastDragTime = 0L

    fun setFullScreenMode(activity: Activity?, isFullScreen: Boolean) {
        // hasDisplayCutoutDevice returns false, so only a null or finishing Activity stops the
        // call.
        if (hasDisplayCutoutDevice() || activity == null || activity.isFinishing) return

        // The flag is recorded before the bars change, and this is the only place isFullScreenMode
        // is written.
        isFullScreenMode = isFullScreen
        val windowInsetsController = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        if (isFullScreen) windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        else windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
    }

    fun isDeviceDarkMode(context: Context?): Boolean {
        // Without a context, the context from KoinHelper.getResContext() supplies the
        // configuration. The night bits of uiMode decide the answer.
        val applicationContext = context?.applicationContext
            ?: KoinHelper.getResContext().applicationContext
        val config = applicationContext.resources.configuration
        return ((config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
    }

    var isFullScreenMode = false
        private set

    fun checkDoubleClick(block: () -> Unit) = if (checkDoubleClick()) block() else Unit
    fun checkDoubleClick(): Boolean {
        var ignoreClick: Boolean
        val currentTime = SystemClock.uptimeMillis()
        // The timestamp moves only on an accepted click, so the window counts from the last
        // accepted one. Clicks at 1000, 1500 and 1700 ms are accepted, ignored (500 ≤ 600) and
        // accepted (700 > 600). A true result means the click should be ignored.
        if (currentTime - mLastClickTime <= MIN_CLICK_INTERVAL) {
            ignoreClick = true
        } else {
            // 리셋
            ignoreClick = false
            mLastClickTime = currentTime
        }
        return ignoreClick
    }

    fun checkDoubleDrag():Boolean{
        val currentTime = SystemClock.uptimeMillis()
        val isFastDrag = currentTime - mLastDragTime <= MIN_DRAG_INTERVAL
        // Unlike checkDoubleClick, the timestamp always moves. Drags every 500 ms therefore keep
        // returning true until a gap exceeds 700 ms.
        mLastDragTime = currentTime
        return isFastDrag
    }


    /**
     * Get the current screen oritentation
     *
     * @param activity Activity
     * @param currentOrientation Activity orientation value
     * @return ActivityInfo screen orientation value
     */
    fun getScreenOrientation(activity: Activity?, currentOrientation: Int): Int {
        if (activity == null) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The setting defaults to 0 (off). While it is off, only SENSOR or USER orientations are
        // recomputed and any other value is returned unchanged.
        val is_auto_rotation = Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        // 자동 회전이 꺼져 있고 센서/사용자 방향이 아니면 현재 방향 유지
        if (is_auto_rotation == 0
            && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_USER
        ) return currentOrientation

        // On API 30 and later, a null display counts as ROTATION_0.
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.display?.rotation ?: 0 // 0: 0 : 1: 90 : 2: 180 : 3: 270
        else activity.windowManager.defaultDisplay.rotation
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // 기본 방향이 세로인 기기인지 판별
        val orientation = if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) when (rotation) {
            Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else when (rotation) {
            Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        return orientation
    }

    fun keepScreenOn(activity: Activity?) {
        if ( activity == null ) return
        // The window flag keeps the display on while the window is visible, and setTurnScreenOn
        // lets the Activity turn the screen on when it resumes. keepScreenOff reverses both.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity.setTurnScreenOn(true)
    }

    fun keepScreenOff(activity: Activity?) {
        if ( activity == null ) return
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity.setTurnScreenOn(false)
    }

    /**
     * Screen size
     * @param context
     * @return DisplayMetrics
     */
    fun getMainScreenSize(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        val wm = context.getSystemService( Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        return metrics
    }

    /**
     * 화면 가로 폭이 세로보다 큰지 여부
     * @param context
     * @return 가로 모드 여부
     */
    fun isLandscape(context: Context?): Boolean {
        context ?: return false
        val mainScreen = getMainScreenSize(context)
        // A square screen counts as not landscape.
        return mainScreen.widthPixels > mainScreen.heightPixels
    }

    /**
     * This is read once when the object initializes, from system resources rather than any
     * Context. A missing value gives 0f, which makes dpToPx return 0.
     */
    @JvmStatic
    val density: Float = Resources.getSystem()?.displayMetrics?.density ?: 0.0f

    fun isTablet(context: Context?): Boolean {
        context ?: return false
        // Returns the is_tablet_screen boolean resource. A null context gives false.
        return context.resources.getBoolean(com.obnevik.kakaowebtoon.env.R.bool.is_tablet_screen)
    }

    fun dpToPx(dp: Int): Int {
        // The product is truncated. For example, 10 dp at density 2.625 gives 26.25 and then 26.
        return (dp * density).toInt()
    }

    /**
     * True only when KWRegion reports Korea or France.
     */
    fun isVisibleCompanyInfo() = KWRegion.isKorea() || KWRegion.isFrance()

    /**
     * Reads the is_dark_mode boolean resource, not the uiMode bits that isDeviceDarkMode checks. A
     * null context falls back to KoinHelper.getResContext() in the same way.
     */
    fun getAppThemeString(context: Context?) = if ((context?:KoinHelper.getResContext()).resources.getBoolean(com.obnevik.kakaowebtoon.env.R.bool.is_dark_mode)) "dark" else "light"

    fun playerDeviceBlackList() = lowMemDevice

    /**
     * This is evaluated on each read, so a change to lowMemDevice takes effect at once: 2048 when
     * true, 4096 otherwise.
     */
    val imageMaxHeight get() = if(lowMemDevice) 2048 else 4096

    // 기기 모델명 접두사
    private const val GALAXY_S8 = "SM-G950"
    private const val GALAXY_S8_PLUS = "SM-G955"
    private const val GALAXY_FOLD = "SM-F9"
    private const val LG_G7 = "LM-G710"
    private const val LG_DEVICE = "LM-"
    private const val LG_V40 = "LM-V409"
    private const val LG_G9_FIT = "LM-Q925"

    /**
     * Always false, so the cutout guard in setFullScreenMode never returns early.
     */
    fun hasDisplayCutoutDevice() = false

    /**
     * Matches "LM-" anywhere in the model name, not only as a prefix.
     */
    fun isLGDevice() = Build.MODEL.contains(LG_DEVICE)

    /**
     * True for API 29 and every later level, not only Android 10.
     */
    fun isAndroid10() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

}
