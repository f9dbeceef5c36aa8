/*
 * Initializes the TaskStateManager object and sets an exit listener that starts the
 * WebtoonDiskManager cleaning worker. It has no dependencies, and KakaoWebtoonInitializer lists it
 * as one.
 */
package com.obnevik.kakaowebtoon.app.init

import android.content.Context
import androidx.startup.Initializer
import com.obnevik.kakaowebtoon.app.TaskStateManager
import com.obnevik.kakaowebtoon.framework.disk.WebtoonDiskManager

internal class TaskStateManagerInitializer : Initializer<TaskStateManager> {
    override fun create(context: Context): TaskStateManager {
        return TaskStateManager.apply {
            init()

            // The listener is a single property, so setting it replaces any earlier one; it uses
            // the application context, which outlives any activity.
            onExitAppListener = object : TaskStateManager.OnExitAppListener{
                override fun onExitApp() {
                    // 웹툰 disk 자료 비동기 삭제
                    WebtoonDiskManager.cleanWorkerStart(context.applicationContext)
                }
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
