/*
 * Launches activities without letting failures crash the caller: some helpers return a Boolean,
 * others swallow every Exception, and transition variants add a custom slide or a scene transition
 * for activities, fragments and result launchers. Restarting takes two steps. restart enqueues a
 * unique one-shot RestartWorker delayed by one second, then finishes the affinity's activities.
 * When the worker runs, it starts the package's launch intent from a context obtained through
 * KoinHelper.
 */
package com.obnevik.kakaowebtoon.util

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.AnimRes
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import java.util.concurrent.TimeUnit

object ActivityUtils {

    /**
     * Fills a fresh RunningAppProcessInfo with this process's state and counts both foreground and
     * visible importance as foreground.
     */
    fun isAppForeGround(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
    }

    /**
     * Maps ActivityNotFoundException, SecurityException and NullPointerException to false; any
     * other exception still reaches the caller.
     */
    fun startActivity(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        } catch (e: NullPointerException) {
            false
        }
    }

    /**
     * A null options bundle falls back to the plain startActivity call.
     */
    fun startActivity(context: Context, intent: Intent, options: Bundle?): Boolean {
        return try {
            if (options != null) {
                context.startActivity(intent, options)
            } else {
                context.startActivity(intent)
            }
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        } catch (e: NullPointerException) {
            false
        }
    }

    /**
     * Handles the same three exceptions as startActivity; the result arrives in onActivityResult
     * under requestCode.
     */
    fun startActivityForResult(activity: Activity, intent: Intent?, requestCode: Int): Boolean {
        return try {
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        } catch (e: NullPointerException) {
            false
        }
    }

    /**
     * Swallows every Exception, so the caller gets no signal of failure; RestartWorker relies on
     * this so its doWork still returns success.
     */
    fun startActivitySafe(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * anim animates the incoming activity and do_nothing the outgoing one, so the current screen
     * stays still while the new one slides over it.
     */
    fun startActivityTransition(
        activity: Activity,
        intent: Intent,
        @AnimRes anim: Int = R.anim.slide_in_from_right,
    ) {
        try {
            activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, anim, R.anim.do_nothing).toBundle())
        } catch (e: Exception) {
        }
    }

    /**
     * No shared-element pairs are passed, so only the window content transitions apply.
     */
    fun startActivitySceneTransition(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
        } catch (e: Exception) {
        }
    }

    fun startActivityTransition(
        activity: Activity,
        intent: Intent,
        requestCode: Int,
        @AnimRes anim: Int = R.anim.slide_in_from_right,
    ) {
        try {
            activity.startActivityForResult(intent, requestCode, ActivityOptions.makeCustomAnimation(activity, anim, R.anim.do_nothing).toBundle())
        } catch (e: Exception) {
        }
    }

    fun startActivitySceneTransition(activity: Activity, intent: Intent, requestCode: Int) {
        try {
            activity.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
        } catch (e: Exception) {
        }
    }

    /**
     * The options come from the host activity through requireActivity, which throws on a detached
     * fragment; the catch swallows that, so nothing launches.
     */
    fun startActivityTransition(
        fragment: Fragment,
        intent: Intent,
        requestCode: Int,
        @AnimRes anim: Int = R.anim.slide_in_from_right,
    ) {
        try {
            fragment.startActivityForResult(intent, requestCode, ActivityOptions.makeCustomAnimation(fragment.requireActivity(), anim, R.anim.do_nothing).toBundle())
        } catch (e: Exception) {
        }
    }

    fun startActivitySceneTransition(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            fragment.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(fragment.requireActivity()).toBundle())
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike the other transition helpers, exceptions from launch are not caught and reach the
     * caller.
     */
    fun startActivityTransition(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        intent: Intent,
        @AnimRes anim: Int = R.anim.slide_in_from_right,
    ) {
        launcher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(activity, anim, R.anim.do_nothing))
    }

    fun startActivitySceneTransition(activity: Activity, launcher: ActivityResultLauncher<Intent>, intent: Intent) {
        launcher.launch(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity))
    }

    /**
     * finishAfterTransition lets a reverse scene transition play before the activity finishes.
     */
    fun finishActivity(activity: Activity) {
        activity.finishAfterTransition()
    }

    /**
     * Returns true only when the stored value is exactly 1; a missing setting reads as 0.
     */
    fun isFinishActivitiesOptionEnabled(context: Context): Boolean {
        return Settings.System.getInt(context.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1
    }

    /**
     * A null activity is ignored. The worker is enqueued with the application context before
     * finishAffinity closes the activities.
     */
    fun restart(activity: Activity?) {
        activity ?: return
        RestartWorker.start(activity.applicationContext)
        activity.finishAffinity()
    }

    class RestartWorker(
        context: Context,
        workerParams: WorkerParameters,
    ) : Worker(context, workerParams) {
        companion object {
            private const val TAG = "RestartWorker"

            fun start(context: Context) {
                val workRequest = OneTimeWorkRequest.Builder(RestartWorker::class.java)
                    .setInitialDelay(1000, TimeUnit.MILLISECONDS)
                    .build()
                // Under the unique name with KEEP, a request is dropped while an earlier one is
                // still pending or running, so repeated restarts relaunch once.
                WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, workRequest)
            }
        }

        override fun doWork(): Result {
            val context = KoinHelper.getResContext()
            context.packageManager?.getLaunchIntentForPackage(context.packageName)?.apply {
                // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
                // with SINGLE_TOP reuses an existing instance instead of stacking a copy.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }?.let { intent ->
                startActivitySafe(context, intent)
            }
            // Success is returned even when no launch intent exists or the launch failed, so
            // WorkManager never retries.
            return Result.success()
        }
    }
}
