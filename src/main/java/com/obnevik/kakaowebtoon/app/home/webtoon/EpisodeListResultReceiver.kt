/*
 * Takes a result delivered on the given Handler and restores the fragment's header buttons to full
 * opacity; a download result also switches the fragment to its episode list and posts a list-type
 * event for the same content id.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.jalvania.kakaowebtoon.databinding.HomeWebtoonFragmentBinding
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent

class EpisodeListResultReceiver(
    private val binding: HomeWebtoonFragmentBinding,
    private val fragment: HomeWebtoonFragment,
    handler: Handler
) : ResultReceiver(handler) {
    
    /**
     * Buttons return to full opacity for every result code; only RESULT_DOWNLOAD also shows the
     * episode list, in list view.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        binding.backButton.alpha = 1f
        binding.likeButton.alpha = 1f
        binding.moreButton.alpha = 1f

        if (resultCode == HomeActivity.RESULT_DOWNLOAD) {
            fragment.showEpisodeListView()
            // Other listeners learn the list type only through this bus event, keyed by the
            // fragment's content id, after the view has already switched.
            EventBus.post(KWEvent.HomeEpisodeShowListType(fragment.contentId))
        }
    }
}
