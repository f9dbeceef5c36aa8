/*
 * Reads device facts from Android platform APIs: display metrics from the window manager, external
 * storage state and free space, and Build strings matched against fixed markers. Each screen check
 * fetches fresh metrics through getMainScreenSize, so the result follows the current rotation.
 * Model checks are substring tests on Build.MODEL, so one marker covers every model string that
 * contains it. The resource-backed checks take a nullable Context and return false or zero when it
 * is null.
 */
package net.daum.android.webtoon.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.io.File;

import net.daum.android.webtoon.framework.R;

public final class DeviceInfo {
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

    /**
     * Fills a new DisplayMetrics from the window manager's default display, so the width and
     * height are pixels in the current orientation.
     */
    public static DisplayMetrics getMainScreenSize(Context context) {
	DisplayMetrics dm = new DisplayMetrics();
	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	wm.getDefaultDisplay().getMetrics(dm);
	return dm;
    }

    public static boolean isWvgaDeviceScreen(Context context) {
	DisplayMetrics dm = getMainScreenSize(context);
	// Either orientation passes. For example, 480x800 and 800x480 both return true, while 480x790
	// returns false.
	return dm.widthPixels >= 480 && dm.heightPixels >= 800
	    || dm.widthPixels >= 800 && dm.heightPixels >= 480;
    }

    public static int getScreenOrientation(Context context) {
	DisplayMetrics dm = getMainScreenSize(context);
	// The test is strictly greater, so a square screen with equal width and height counts as
	// portrait.
	return dm.widthPixels > dm.heightPixels ? SCREEN_ORIENTATION_LANDSCAPE : SCREEN_ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
	DisplayMetrics dm = getMainScreenSize(context);
	return dm.widthPixels > dm.heightPixels;
    }

    /**
     * Both sentinels are negative, so a caller can tell them apart from a real byte count, which
     * is zero or more.
     */
    private static final long PREPARING = -2;
    private static final long UNAVAILABLE = -1;

    /**
     * Returns free bytes under the public DCIM folder. It returns PREPARING while storage is being
     * checked, and UNAVAILABLE when storage is not mounted or the folder is not a writable
     * directory.
     */
    private static long getAvailableSpace() {
	String state = Environment.getExternalStorageState();
	if (Environment.MEDIA_CHECKING.equals(state)) {
	    return PREPARING;
	}
	if (!Environment.MEDIA_MOUNTED.equals(state)) {
	    return UNAVAILABLE;
	}
	final String path = Environment.getExternalStoragePublicDirectory(
	    Environment.DIRECTORY_DCIM).toString();
	File dir = new File(path);
	// The mkdirs result is ignored; the isDirectory and canWrite test below decides whether the
	// folder can be used.
	dir.mkdirs();
	if (!dir.isDirectory() || !dir.canWrite()) {
	    return UNAVAILABLE;
	}
	StatFs stat = new StatFs(path);
	// The cast happens before the multiply so it is done in long. For example, 1,000,000 blocks of
	// 4096 bytes is 4,096,000,000, which is past the int range.
	return stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }

    /**
     * Returns 0 rather than a sentinel when storage is not mounted, so callers cannot tell an
     * unmounted card from a full one.
     */
    private static long getExternalStorageSize() {
	String storageState = Environment.getExternalStorageState();
	if (storageState.equals(Environment.MEDIA_MOUNTED)) {
	    File path = Environment.getExternalStorageDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    return availableBlocks * blockSize;
	} else {
	    return 0;
	}
    }

    private static boolean isAvailableExternalStorageSize(long requireSize) {
	long availExternalStorage = getExternalStorageSize();
	// A requireSize of 0 always passes, even when storage is unmounted, because 0 >= 0.
	return availExternalStorage >= requireSize ? true : false;
    }

    private static final String[] canvasSurfaceViewExceptionVersionList = new String[]{"4.3"};

    public static boolean isCanvasSurfaceViewExceptionVersionList() {
	boolean result = false;
	for (String version : canvasSurfaceViewExceptionVersionList) {
	    // This is a substring match, so a release of "4.3" and one of "4.3.1" both count as
	    // listed.
	    if (Build.VERSION.RELEASE.contains(version)) {
		result = true;
		break;
	    }
	}
	return result;
    }

    public static boolean isEmulator() {
	// Returns true when any single marker matches.
	return Build.FINGERPRINT.startsWith("generic")
	    || Build.FINGERPRINT.startsWith("unknown")
	    || Build.MODEL.contains("google_sdk")
	    || Build.MODEL.contains("Emulator")
	    || Build.MODEL.contains("Android SDK built for x86")
	    || Build.MANUFACTURER.contains("Genymotion")
	    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
	    || "google_sdk".equals(Build.PRODUCT);
    }

    private static final String GALAXY_FOLD = "SM-F9";

    public static boolean isFolderble() {
	return Build.MODEL.contains(GALAXY_FOLD);
    }

    public static float getFolderbleRightEdgeSize(@Nullable Context context) {

	if (context != null && isFolderble()) {
	    return context.getResources().getDimension(R.dimen.folderble_phone_right_edge);
	}

	return 0f;
    }

    private static final String GALAXY_S8 = "SM-G950";

    public static boolean isUseHideNevigationBar() {
	return Build.MODEL.contains(GALAXY_S8);
    }

    private static final String LG_Q9 = "LM-Q925";//Q9
    private static final String LG_V40 = "LM-V409";//v40
    private static final String LG_G7 = "LM-G710";//g7 정확히 말하자면 G710N
    private static final String GALAXY_S8_PLUS = "SM-G955";//S8Plus 정확히 말하자면 SM-G955T
    /**
     * Returns true for every model except those whose string contains the LG_Q9 marker.
     */
    public static boolean isSupportCashAnimate(){
	return !Build.MODEL.contains(LG_Q9);
    }

    public static boolean isTablet(@Nullable Context context) {
	boolean isTablet = false;

	if (context == null) {
	    return false;
	}

	Resources resources = context.getResources();

	isTablet = resources.getBoolean(R.bool.is_tablet_screen);

	if (DeviceInfo.isFolderble()) {
	    // The fold inner-screen flag is consulted only when the model matches the fold marker.
	    isTablet = isTablet || resources.getBoolean(R.bool.is_galaxy_fold_inner_screen);
	}
	return isTablet;
    }

    public static boolean hasDisplayCutoutDevice() {
	// Returns false on API 28 (P) and above, so the model list applies only to older releases.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
	    return false;
	}

	return Build.MODEL.contains(LG_V40) || Build.MODEL.contains(LG_G7);
    }

}
