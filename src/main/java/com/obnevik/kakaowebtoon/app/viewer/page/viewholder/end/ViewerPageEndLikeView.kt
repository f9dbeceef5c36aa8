/*
 * Binds the episode thumbs-up widget and forwards its taps to the click holder. The widget gets
 * the total count, the user's own count and the episode id. Login state is read from LoginManager
 * on each bind.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndLikeViewHolderBinding
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal class ViewerPageEndLikeView(parent: ViewGroup, val clickHolder: ViewerPageEndClickHolder) :
    FrameLayout(parent.context), ViewerPageEndView {

    private var _binding: ViewerPageEndLikeViewHolderBinding? =
        ViewerPageEndLikeViewHolderBinding.inflate(LayoutInflater.from(context), this, true)
    val binding get() = _binding!!

    fun onBind(data: ViewerWebtoonViewData.EpisodeThumbUp) {
        binding.thumbUpView.apply {
            setData(data.totalCount, data.myLikeCount, data.episodeId)
            // Login state is a snapshot taken at bind time. A later login change reaches the
            // widget only through another onBind.
            setIsLogin(LoginManager.isLogin())
            // Replaces any earlier callback. The reported count is converted with toInt before
            // being passed to likeClick.
            callBack = { count ->
                clickHolder.likeClick(count.toInt())
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
    }
}
