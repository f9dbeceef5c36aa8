/*
 * Binds a preview message row: a rounded translucent background, the message text, and a confirm
 * button. The button appears only for some message types and passes the episode and message type
 * to the shared click holder.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.jalvania.kakaowebtoon.databinding.HomeFirstPreviewMessageViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeFirstPreviewClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData

class HomeFirstPreviewMessageViewHolder(parent: ViewGroup, private val homeFirstPreviewClickHolder: HomeFirstPreviewClickHolder) :
    BaseItemBindingViewHolder<HomeFirstPreviewMessageViewHolderBinding, HomeFirstPreviewViewData.EpisodeMessage>(
    HomeFirstPreviewMessageViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeFirstPreviewViewData.EpisodeMessage,
        position: Int
    ) {
        binding.previewMessageLayout.setMaterialDrawable(
            12.0f,
            ContextCompat.getColor(binding.root.context,R.color.white_alpha_10)
        )
        binding.previewMessageTextView.text = item.message
        binding.confirmButton.apply {
            // Visible only for NotScrollView and NotFree. For NotFree, isGone is !(false || true),
            // which is false, so the button shows. Any other type hides it.
            isGone = !(item.messageType == HomeFirstPreviewViewData.EpisodeMessageType.NotScrollView || item.messageType == HomeFirstPreviewViewData.EpisodeMessageType.NotFree)
            // Set on every bind so that a click reports the currently bound item's episodeId and
            // messageType.
            setOnClickListener {
                homeFirstPreviewClickHolder.onMessageConfirmButtonClick(item.episodeId, item.messageType)
            }
        }
    }
}
