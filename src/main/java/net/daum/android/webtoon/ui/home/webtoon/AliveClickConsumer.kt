/*
 * Handles a tap on the home Alive item. Nothing happens in payment mode or when the adapter has no
 * Alive info. An item already downloaded opens the Alive viewer from the holder's thumbnail, logo
 * and root view. Otherwise the download service gets a check request, with a result receiver that
 * reports back through this consumer's fragment.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.content.Intent
import android.os.Handler
import android.view.ViewGroup
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.framework.download.AliveDownloadService
import net.daum.android.webtoon.ui.home.webtoon.adapter.WebtoonHomeAdapter

class AliveClickConsumer(private val adapter: WebtoonHomeAdapter, val fragment: WebtoonHomeFragment) : Consumer<WebtoonHomeAdapter.WebtoonHomeAliveHolder> {

    override fun accept(webtoonHomeAliveHolder: WebtoonHomeAdapter.WebtoonHomeAliveHolder) {
        if (adapter.isPaymentMode) {
            return
        }
        val aliveInfo = adapter.aliveInfo
        if (aliveInfo != null) {
            if (aliveInfo.isDownload) {
                fragment.showAliveViewer(aliveInfo, webtoonHomeAliveHolder.mImageThumbnail,
                        webtoonHomeAliveHolder.mLogoView, webtoonHomeAliveHolder.itemView as ViewGroup)
            } else {
                val intent = Intent(fragment.context, AliveDownloadService::class.java)
                intent.putExtra("aliveId", aliveInfo.aliveId)
                intent.putExtra("aliveVersion", aliveInfo.aliveVersion)
                // Handler() binds to the calling thread's looper, so the receiver's callback runs
                // on this thread.
                val receiver = AliveDownloadResultReceiver(Handler(), this@AliveClickConsumer, aliveInfo)
                intent.putExtra("resultReceiver", receiver)
                intent.action = "intent.action.download.check"
                // With a null context no service starts and no result ever arrives.
                fragment.context?.startService(intent)
            }
        }
    }

}
