/*
 * Shows one news item as a rounded card row. The full bind sets the click handler, the text fields
 * and the red dot. It then picks the thumbnail view and loader from the item. A bind with payloads
 * only refreshes the red dot, and recycling clears both thumbnails so a reused row doesn't show an
 * old image.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.MyNewsNormalViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.app.menu.mynews.MyNewsClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData

class MyNewsNormalViewHolder(parent: ViewGroup, private val myNewsClickHolder: MyNewsClickHolder) :
    BaseItemBindingViewHolder< MyNewsNormalViewHolderBinding,MyNewsViewData>(
        MyNewsNormalViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * The click listener is set again on every bind and captures the current data, so a recycled
     * row reports the item it now shows.
     */
    override fun onBind(adapter: BaseItemAdapter<*>, data: MyNewsViewData, position: Int) {
        binding.root.setMaterialDrawable(12f, ContextCompat.getColor(binding.root.context, R.color.side_menu_button_background_color))

        binding.root.setOnClickListener {
            myNewsClickHolder.onClick(data)
        }

        binding.descTextView.text = data.desc
        // A null expire time hides the label with GONE, so it takes no space.
        binding.expireDateTextView.isVisible = data.expireDateTime != null
        binding.expireDateTextView.text = data.expireDateTime
        binding.timeTextView.text = data.receivedDateTime
        binding.titleTextView.text = data.title
        // isInvisible uses INVISIBLE, so the dot keeps its layout space whether or not it is
        // shown.
        binding.redDotView.isInvisible = !data.isNew

        // Only one thumbnail is shown at a time: a circle item hides the big view as INVISIBLE,
        // keeping its space, and a square item sets the small view GONE.
        binding.bigThumbnailImageView.isInvisible = data.isCircle
        binding.smallThumbnailImageView.isVisible = data.isCircle

        if (data.isCircle){
            // Only URLs that end in lowercase ".png" go through ImageManager with Type.NONE;
            // "a.png" takes this path, while "a.webp", "a.PNG" or null go to loadImageWebp.
            if (data.thumbnailUrl?.endsWith(".png") == true){
                ImageManager.loadImageIntoImageView(data.thumbnailUrl, binding.smallThumbnailImageView, ImageManager.Type.NONE)
            }else{
                binding.smallThumbnailImageView.loadImageWebp(data.thumbnailUrl)
            }
        }else{
            if (data.thumbnailUrl?.endsWith(".png") == true){
                ImageManager.loadImageIntoImageView(data.thumbnailUrl, binding.bigThumbnailImageView, ImageManager.Type.NONE)
            }else{
                binding.bigThumbnailImageView.loadImageWebp(data.thumbnailUrl)
            }
        }
    }

    /**
     * A payload bind changes only the red dot, and leaves every other view as the last full bind
     * set it.
     */
    override fun onBind(data: MyNewsViewData, position: Int, payloads: MutableList<Any>) {
        binding.redDotView.isInvisible = !data.isNew
    }

    override fun onRecycled() {
        super.onRecycled()
        // Both views are cleared because the shown one depends on the last item's isCircle.
        ImageManager.clear(binding.smallThumbnailImageView)
        ImageManager.clear(binding.bigThumbnailImageView)
    }
}
