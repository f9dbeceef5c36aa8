package net.daum.android.webtoon.framework.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.logger.Logger

object ShareUtils {

    /**
     * Shares shareString as plain text, with the title as subject, through a chooser started for
     * result (request code 1), so the calling screen hears when sharing ends. A null activity
     * shares nothing; when no app can share, that is only logged. This framework has no call that
     * counts shares, so episodeId is only logged with the share.
     */
    @JvmStatic
    fun sharePageAndWriteCount(activity: Activity?, sharePageTitle: String, shareString: String?, episodeId: Long) {
        if (activity == null) return
        Logger.debug(Logger.Tag.Default, "share episode $episodeId")

        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareString)
            putExtra(Intent.EXTRA_SUBJECT, sharePageTitle)
        }
        try {
            activity.startActivityForResult(Intent.createChooser(sendIntent, activity.getString(R.string.viewer_shareButton_text)), 1)
        } catch (e: ActivityNotFoundException) {
            Logger.debug(Logger.Tag.Default, "no app to share with: $e")
        }
    }
}
