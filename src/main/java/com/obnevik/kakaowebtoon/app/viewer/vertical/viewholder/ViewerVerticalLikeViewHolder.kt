/*
 * Binds an episode's like counts and login state to a like widget and forwards the widget's clicks
 * to the click holder. Both onBind overloads, the adapter one and the payload one, set the same
 * data, login flag and callback. A partial rebind therefore leaves the widget in the same state as
 * a full bind. clickLikeView lets outside code trigger the widget, and it refreshes the login flag
 * first.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalLikeViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import java.lang.ref.WeakReference

class ViewerVerticalLikeViewHolder(parent: ViewGroup, clickHolder: ViewerVerticalClickHolder?) :
    BaseItemBindingViewHolder<ViewerVerticalLikeViewHolderBinding, ViewerWebtoonViewData.EpisodeThumbUp>(
        ViewerVerticalLikeViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
    /**
     * Held weakly so this holder does not keep the click holder alive; once the reference is
     * cleared, like clicks are dropped by the null-safe call.
     */
    private val clickHolderRef = WeakReference(clickHolder)

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.EpisodeThumbUp,
        position: Int
    ) {
        binding.thumbUpView.also {
            it.setData(
                likeCount = item.totalCount,
                myLikedCount = item.myLikeCount,
                episodeId = item.episodeId
            )
            it.setIsLogin(LoginManager.isLogin())
            it.callBack = {
                    curState ->
                clickHolderRef.get()?.likeClick(curState)
            }
        }
    }

    fun clickLikeView(){
        binding.thumbUpView.also {
            // Login state is read again here because it may have changed since the last bind.
            it.setIsLogin(LoginManager.isLogin())
            it.remoteClick()
        }
    }

    override fun onBind(
        item: ViewerWebtoonViewData.EpisodeThumbUp,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBind(item, position, payloads)

        binding.thumbUpView.also {
            it.setData(
                likeCount = item.totalCount,
                myLikedCount = item.myLikeCount,
                episodeId = item.episodeId
            )
            it.setIsLogin(LoginManager.isLogin())
            it.callBack = {
                    curState ->
                this.clickHolderRef.get()?.likeClick(curState)
            }
        }
    }
}
