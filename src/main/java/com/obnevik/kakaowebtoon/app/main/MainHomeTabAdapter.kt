/*
 * Builds the tab views of an InfinityTabLayout from a nullable list of sub-tab infos. Binding
 * first shows the text title, then loads a background image and a title image into the tab. When
 * the title image arrives, the text is hidden and the image is scaled in its place, so a failed
 * load leaves the text showing. Recycling a tab clears its background drawable, so a reused view
 * starts out empty.
 */
package com.obnevik.kakaowebtoon.app.main

import android.graphics.drawable.Animatable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.customview.widget.smarttab.InfinityTabLayout
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.util.inflate

class MainHomeTabAdapter(val subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?) : InfinityTabLayout.Adapter() {
    override fun getItemCount(): Int {
        return subTabInfos?.size ?: 0
    }

    override fun onCreateTabHolder(parent: ViewGroup): InfinityTabLayout.TabHolder {
        return HomeTabHolder(parent.inflate(R.layout.main_home_tab_item))
    }

    override fun onBindTabHolder(tab: InfinityTabLayout.TabHolder, position: Int) {
        val itemView = tab as HomeTabHolder
        // With a null list nothing is bound and the inflated tab stays as laid out.
        val subTabInfo = subTabInfos?.get(position)
        subTabInfo?.let { info ->
            val secondLineTextView = itemView.itemView.findViewById<TextView>(R.id.defaultTextView)
            secondLineTextView.text = info.title
            secondLineTextView.visibility = View.VISIBLE

            itemView.itemView.setOutlineRadius(14f)

            val backgroundImageView = itemView.itemView.findViewById<ImageView>(R.id.tabBackgroundImageView)
            // The background width comes from the sub-tab's width in dp, converted to pixels.
            backgroundImageView.layoutParams.width = info.subTabWidth.dpToPx
            ImageManager.loadImageIntoImageView(info.titleBackgroundImageUrl, backgroundImageView, ImageManager.Type.WEBP, quality = 50) {
                val drawable = it
                // An animated background that finishes loading while its tab is unselected is
                // stopped at once.
                if (drawable is Animatable) {
                    if (!backgroundImageView.isSelected) {
                        drawable.stop()
                    }
                }
            }

            val imageView = itemView.itemView.findViewById<ImageView>(R.id.tabTitleImageView)
            ImageManager.loadImageIntoImageView(info.titleImageUrl, imageView, ImageManager.Type.WEBP) {
                // A failed or empty load returns early, so the text title stays visible.
                if (it == null) {
                    return@loadImageIntoImageView
                }
                val imageViewTemp = imageView
                secondLineTextView.visibility = View.GONE

                // Half the intrinsic width, times density, divided by the intrinsic width, leaves
                // a scale of density / 2: at density 3, scale is 1.5.
                val tabImageViewWidthSpec = it.intrinsicWidth.toFloat() / 2
                val scale = (tabImageViewWidthSpec * imageViewTemp.resources.displayMetrics.density) / it.intrinsicWidth.toFloat()
                imageViewTemp.scaleX = scale
                imageViewTemp.scaleY = scale
            }
        }
    }

    class HomeTabHolder(itemView: View) : InfinityTabLayout.TabHolder(itemView) {
    }

    /**
     * A null child is ignored; otherwise only the background image is cleared.
     */
    override fun onRecycleTabHolder(child: View?) {
        if (child == null) {
            return
        }
        val imageView = child.findViewById<ImageView>(R.id.tabBackgroundImageView)
        imageView.setImageDrawable(null)
    }
}
