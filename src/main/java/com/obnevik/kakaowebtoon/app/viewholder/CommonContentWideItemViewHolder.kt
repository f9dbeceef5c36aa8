package com.obnevik.kakaowebtoon.app.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import androidx.viewbinding.ViewBinding
import com.jalvania.kakaowebtoon.databinding.CommonContentWideItemViewBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.lang.ref.WeakReference

/**
 * 공통 작품 와이드 썸네일 뷰(배경 + 캐릭터 영상 + 타이틀)를 bind 하는 ViewHolder
 *
 * Subclasses override onBind and call bindData with the wide layout inside their binding. The
 * character movie plays once the list comes to rest with this row first, and stops while scrolling
 * or when the lifecycle pauses.
 */
open class CommonContentWideItemViewHolder<BINDING : ViewBinding, ITEM : Item>(
    val binding: BINDING,
    protected val lifecycleRef: WeakReference<Lifecycle>
) : BaseItemViewHolder<ITEM>(binding.root), ScrollHelperRecyclerView.ScrollStateListener {

    /**
     * Set by bindData; while null, recycling and video callbacks have nothing to act on.
     */
    private var bindingLayout: CommonContentWideItemViewBinding? = null
    var viewItem: CommonContentWideViewHolderData? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            bindingLayout?.characterView?.attachVideoView()
        }

        override fun onPause(owner: LifecycleOwner) {
            bindingLayout?.characterView?.detachVideoView()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
        }
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: ITEM, position: Int) {
        // Subclasses must override onBind and call bindData from it.
        throw WebtoonException("Need to override this function")
    }

    fun bindData(
        viewGroup: CommonContentWideItemViewBinding,
        recyclerView: RecyclerView?,
        position: Int,
        item: CommonContentWideViewHolderData,
    ) {
        bindingLayout = viewGroup
        viewItem = item
        lifecycleRef.get()?.addObserver(lifecycleObserver)

        viewGroup.run {
            val characterView = characterView
            // 타이틀 이미지 로드 후 캐릭터/배경 이미지 로드
            val loadSubImages: (Drawable?) -> Unit = {
                ImageManager.loadImageIntoImageView(item.characterImageUrl, characterView.imageView, ImageManager.Type.WEBP)
                ImageManager.loadImageIntoImageView(item.bgImageUrl, backgroundImageView, ImageManager.Type.WEBP)
            }
            ImageManager.loadImageIntoImageView(item.titleImageUrl, titleImageView, ImageManager.Type.WEBP, error = loadSubImages, placeholder = loadSubImages)

            backgroundImageView.setBackgroundColor(item.bgColor)
            backgroundImageView.resetScroll(recyclerView, position, 0.9f)

            subInfoTextView.visibility = if (item.subInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            subInfoTextView.text = item.subInfo

            topBadgeTextListView.setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(topBadgeTextListView.context, item.topBadgeTypeList))

            characterView.useParallax = false
            characterView.initView()
            // Only rows with a character movie prepare the video; the image stays for the others.
            if (!item.characterMovieUrl.isNullOrEmpty()) {
                characterView.initVideo(true)
            }
        }
    }

    /**
     * Plays the character movie of the bound item when the list settles with this row first.
     */
    override fun onVisibleFirstChildAtStateIdle(data: Any, isChildTop: Boolean) {
        val item = viewItem ?: return
        val characterView = bindingLayout?.characterView ?: return
        val movieUrl = item.characterMovieUrl
        if (movieUrl.isNullOrEmpty() || !characterView.isInit) return
        characterView.playable = true
        WebtoonDownloadManager.requestDownload(movieUrl) { path, exception ->
            if (exception == null && !characterView.isPlayEnd()) {
                characterView.playVideo(path)
            }
        }
    }

    override fun onStateScrolled() {
        bindingLayout?.characterView?.playable = false
    }

    override fun onRecycled() {
        super.onRecycled()
        lifecycleRef.get()?.removeObserver(lifecycleObserver)
        bindingLayout?.run {
            characterView.releaseView()
            titleImageView.setImageResource(0)
            characterView.imageView.setImageResource(0)
            backgroundImageView.setImageResource(0)

            ImageManager.clear(titleImageView)
            ImageManager.clear(characterView.imageView)
            ImageManager.clear(backgroundImageView)
        }
    }
}
