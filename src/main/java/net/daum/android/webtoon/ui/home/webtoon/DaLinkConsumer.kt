/*
 * Opens a HomeDaInfo item's default link as an ACTION_VIEW intent from the app context. Items
 * whose default link is null are ignored.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.content.Intent
import android.net.Uri
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.ActivityUtils

object DaLinkConsumer : Consumer<HomeWebtoonViewData.HomeDaInfo> {
    override fun accept(daInfo: HomeWebtoonViewData.HomeDaInfo) {
        daInfo.defaultDALink?.let {
            // Uri.parse would read a '#' as the start of the fragment, so each one is escaped to
            // keep it in the link. For example, a#b becomes a%23b.
            val daLink = it.replace("#".toRegex(), "%23")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(daLink))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            ActivityUtils.startActivitySafe(AppContextHolder.getContext(), intent)
        }
    }
}
