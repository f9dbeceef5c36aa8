package com.obnevik.kakaowebtoon.app.util

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import androidx.fragment.app.FragmentActivity
import com.obnevik.kakaowebtoon.app.ExitActivity
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedOfflineActivity
import java.lang.ref.WeakReference

/**
 * The no-connection sheet: its offline button opens the downloaded episodes; exit, close and back
 * leave the app. The activity is held weakly.
 */
class OfflineModePopupReceiver(activity: FragmentActivity, handler: Handler?) : ResultReceiver(handler) {
    private val activityRef = WeakReference(activity)

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val activity = activityRef.get() ?: return
        if (resultCode == DialogInterface.BUTTON_POSITIVE) {
            MyDownloadedOfflineActivity.startActivity(activity)
        } else {
            ExitActivity.finishAndRemoveTask(activity)
        }
    }
}
