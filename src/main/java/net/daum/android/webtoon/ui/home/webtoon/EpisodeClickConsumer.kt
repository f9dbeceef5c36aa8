/*
 * Handles a tap on an episode row, looked up by the holder's adapter position; a null episode ends
 * the call. Licensed episodes open the viewer unless payment mode is on or the tap is a double
 * click. Unlicensed episodes always send a PaymentModeEpisodeClick intent for this webtoon.
 */
package net.daum.android.webtoon.ui.home.webtoon

import io.reactivex.functions.Consumer
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonIntent
import net.daum.android.webtoon.ui.home.webtoon.adapter.WebtoonHomeAdapter

class EpisodeClickConsumer(private val adapter: WebtoonHomeAdapter, private val fragment: WebtoonHomeFragment) : Consumer<WebtoonHomeAdapter.WebtoonHomeHolder> {

    override fun accept(webtoonHolder: WebtoonHomeAdapter.WebtoonHomeHolder) {
        val position = webtoonHolder.adapterPosition
        val episodeInfo = adapter.getWebtoonEpisode(position) ?: return
        if (episodeInfo.isLicense) {
            if (adapter.isPaymentMode) {
                return
            }
            if (UiUtils.checkDoubleClick()) {
                return
            }
            fragment.showViewer(episodeInfo, webtoonHolder.mImageThumbnail)
        } else {
            // In payment mode the row is also marked as selected, with a gold mask and check icon,
            // before the intent is sent.
            if (adapter.isPaymentMode) {
                webtoonHolder.mImageMask.setBackgroundResource(R.color.gold_alpha_80)
                webtoonHolder.mImageMask.setImageResource(R.drawable.ico_thumb_select)
            }
            fragment.loadDataSubject.onNext(HomeWebtoonIntent.PaymentModeEpisodeClick(fragment.mWebtoonId, episodeInfo.episodeId))
        }
    }
}
