/*
 * Resets the app's initialization state and clears its task state on creation, then finishes
 * itself half a second later, so it lives only long enough to run that cleanup.
 */
package net.daum.android.webtoon.ui.finish

import android.app.Activity
import android.os.Bundle
import android.os.Handler

import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.manager.TaskStateManager

/**
 * 엑티비티 종료 목적을 위한 낫띵
 */
class FinishingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        InitManager.getInstance().reset()
        TaskStateManager.getInstance().clear(AppContextHolder.getContext())

        // 잠시 후 스스로 종료
        Handler().postDelayed({ finish() }, 500)
    }
}
