package net.daum.android.webtoon.framework.util

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment
import net.daum.android.webtoon.framework.R

/**
 * Starting and finishing screens without letting a missing target crash the app. The transition
 * variants slide the new screen in from the right while the current one holds still.
 */
object ActivityUtils {

    /**
     * Returns false instead of throwing when no activity matches or the caller lacks permission.
     */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * Every exception is swallowed, so callers cannot tell whether the launch happened.
     */
    @JvmStatic
    fun startActivitySafe(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun startActivityTransition(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent, transitionOptions(activity))
        } catch (e: Exception) {
        }
    }

    /**
     * requireActivity throws when the fragment is detached; that, like a missing target, ends as a
     * silent no-op.
     */
    @JvmStatic
    fun startActivityTransition(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            fragment.startActivityForResult(intent, requestCode, transitionOptions(fragment.requireActivity()))
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun finishActivity(activity: Activity) {
        activity.finishAfterTransition()
    }

    /**
     * The developer option "Don't keep activities".
     */
    @JvmStatic
    fun isFinishActivitiesOptionEnabled(context: Context): Boolean {
        return Settings.System.getInt(context.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1
    }

    private fun transitionOptions(activity: Activity) =
        ActivityOptions.makeCustomAnimation(activity, R.anim.slide_from_right_to_left, R.anim.hold).toBundle()
}
