/*
 * Binds one wait-for-free entry into a row and keeps that entry for later calls. onBind stores the
 * item in viewItem, loads three images, sets the texts and badges and installs the tap listener.
 * onViewAttachedToWindow reports whatever viewItem holds at that moment, and onRecycled releases
 * the same three image views that onBind loaded into.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MainGidamooItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * A row of the wait-for-free list (every sub tab but the popular grid): background, title image,
 * character, description, artists and badges. A tap and each attach report to [clickHolder].
 */
class MainGidamooItemViewHolder(parent: ViewGroup, val clickHolder: MainGidamooClickHolder?) :
    BaseItemBindingViewHolder<MainGidamooItemViewHolderBinding, MainGidamooViewData>(
        MainGidamooItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * Null until a GidamooData has been bound, so an attach before the first bind reports null.
     */
    private var viewItem: MainGidamooViewData.GidamooData? = null

    override fun onViewAttachedToWindow() {
        // Reports on every attach, so scrolling a row off screen and back reports it again.
        clickHolder?.onViewImp(this, viewItem)
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainGidamooViewData, position: Int) {
        // Other kinds of MainGidamooViewData leave the row exactly as it was.
        val viewData = item as? MainGidamooViewData.GidamooData ?: return
        viewItem = viewData

        binding.backgroundImageView.setBackgroundColor(viewData.backgroundColor)
        ImageManager.loadImageIntoImageView(viewData.backgroundImageUrl, binding.backgroundImageView, ImageManager.Type.WEBP)
        ImageManager.loadImageIntoImageView(viewData.titleImageUrl, binding.titleImageView, ImageManager.Type.WEBP)
        binding.characterView.initView()
        ImageManager.loadImageIntoImageView(viewData.featuredCharacterImageA, binding.characterView.imageView, ImageManager.Type.WEBP)

        binding.descriptionTextView.text = viewData.description
        binding.artistTextView.text = viewData.artistsName
        binding.badgeListView.setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(binding.root.context, viewData.badgeTypeList))
        binding.adultBadgeView.visibility = if (viewData.isAdultBadgeVisible) View.VISIBLE else View.GONE

        // The listener is replaced on each bind and captures this bind's viewData, so a reused row
        // reports its new entry.
        binding.root.setOnClickListener {
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            clickHolder?.onClick(this, viewData)
        }
    }

    /**
     * The image views cleared here are the ones onBind loads into, so a reused row does not keep
     * the previous entry's pictures.
     */
    override fun onRecycled() {
        ImageManager.clear(binding.titleImageView)
        ImageManager.clear(binding.backgroundImageView)
        ImageManager.clear(binding.characterView.imageView)
    }
}
