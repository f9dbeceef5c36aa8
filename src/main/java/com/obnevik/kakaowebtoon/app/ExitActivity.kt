/*
 * Shuts the app down. The companion method starts this activity as the only activity in a fresh,
 * cleared task, and its onCreate stops Koin, removes that task and ends the process.
 */
package com.obnevik.kakaowebtoon.app

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import org.koin.core.context.stopKoin

import kotlin.system.exitProcess

/**
 * Koin 을 정지하고 태스크를 제거한 뒤 프로세스를 종료하는 액티비티
 */
class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        stopKoin()

        finishAndRemoveTask()
        // exitProcess does not return, so nothing after it in onCreate runs; the process ends with
        // status 2.
        exitProcess(2)
    }

    companion object {
        fun finishAndRemoveTask(context: Context?) {
            // A null context is ignored silently, and nothing is started.
            if(context == null) {
                return
            }
            context.startActivity(Intent(context, ExitActivity::class.java).apply {
                // NEW_TASK lets a non-activity context start this activity, and CLEAR_TASK drops
                // the task's other activities first, so finishAndRemoveTask in onCreate removes a
                // task holding only this one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            })
        }
    }
}
