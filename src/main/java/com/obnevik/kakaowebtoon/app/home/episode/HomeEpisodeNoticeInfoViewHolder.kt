/*
 * Binds a notice row in the episode list. It sets a rounded background with an 8f radius in 10%
 * white, shows the notice title, and passes the notice's contentId to episodeClickHolder on tap.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.HomeEpisodeNoticeInfoViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeEpisodeClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData

class HomeEpisodeNoticeInfoViewHolder(
    parent: ViewGroup,
    private val episodeClickHolder: HomeEpisodeClickHolder,
) : BaseItemBindingViewHolder<HomeEpisodeNoticeInfoViewHolderBinding, HomeEpisodeViewData.NoticeInfo>(
    HomeEpisodeNoticeInfoViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeEpisodeViewData.NoticeInfo, position: Int) {
        // The background is reapplied on every bind, not once at creation.
        binding.root.setMaterialDrawable(8f, ContextCompat.getColor(binding.root.context, R.color.white_alpha_10))
        // A null title becomes empty text, so a recycled row never keeps the previous title.
        binding.noticeTitleTextView.text = item.title ?: ""
        // The click is set on noticeLayout rather than the root.
        binding.noticeLayout.setOnClickListener{
            episodeClickHolder.onEpisodeNoticeClick(item.contentId)
        }
    }
}
