/*
 * Binds one entry of the "my news" list: title, description, optional expiry, received time, a
 * new-item dot and a thumbnail. The full onBind rebuilds every view. The payload overload
 * refreshes only the dot, so binding with payloads does not reload the thumbnail. The thumbnail
 * goes into one of two image views, chosen by isCircle. onRecycled clears both views because
 * either one may hold a loaded image.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.MenuMyNewsViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.app.menu.MenuNewsClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsViewData

class MenuMyNewsViewHolder(
    parent: ViewGroup,
    private val menuNewsClickHolder: MenuNewsClickHolder
) : BaseItemBindingViewHolder<MenuMyNewsViewHolderBinding, MenuMyNewsViewData>(
    MenuMyNewsViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: MenuMyNewsViewData, position: Int) {
        binding.root.apply {
            setMaterialDrawable(
                12f,
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.side_menu_button_background_color
                )
            )

            // Tapping anywhere on the row sends the currently bound item to onMyNewsClick. Each
            // bind replaces the listener, so a reused holder reports its new item.
            setOnClickListener {
                menuNewsClickHolder.onMyNewsClick(item)
            }
        }

        binding.titleTextView.apply {
            text = item.title
        }
        binding.descTextView.apply {
            text = item.desc
        }

        binding.expireDateTextView.apply {
            // A null expireDateTime hides the view with GONE, so it takes no space. The text is
            // still assigned, and a null text leaves the TextView empty.
            visibility = if (item.expireDateTime != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = item.expireDateTime
        }
        binding.timeTextView.apply {
            text = item.receivedDateTime
        }
        binding.redDotView.apply {
            // INVISIBLE rather than GONE keeps the dot's space, so rows with and without the dot
            // keep the same layout.
            visibility = if (item.isNew) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        binding.bigThumbnailImageView.apply {
            // Exactly one thumbnail view is shown. Circle items use the small view and keep the
            // big one INVISIBLE so its space stays reserved. Other items show the big view and
            // remove the small one with GONE.
            visibility = if (item.isCircle) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        binding.smallThumbnailImageView.apply {
            visibility = if (item.isCircle) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        if (item.isCircle) {
            binding.smallThumbnailImageView.apply {
                // The suffix check is case-sensitive and null-safe. "a.png" goes to ImageManager
                // with Type.NONE, while "a.PNG", "a.webp" or a null URL fall through to
                // loadImageWebp.
                if (item.thumbnailUrl?.endsWith(".png") == true) {
                    ImageManager.loadImageIntoImageView(
                        item.thumbnailUrl,
                        this,
                        ImageManager.Type.NONE
                    )
                } else {
                    loadImageWebp(item.thumbnailUrl)
                }
            }
        } else {
            binding.bigThumbnailImageView.apply {
                if (item.thumbnailUrl?.endsWith(".png") == true) {
                    ImageManager.loadImageIntoImageView(
                        item.thumbnailUrl,
                        this,
                        ImageManager.Type.NONE
                    )
                } else {
                    loadImageWebp(item.thumbnailUrl)
                }
            }
        }
    }

    /**
     * This overload ignores the payloads and reads only isNew. A change to any other field appears
     * only after a full bind.
     */
    override fun onBind(data: MenuMyNewsViewData, position: Int, payloads: MutableList<Any>) {
        binding.redDotView.apply {
            visibility = if (data.isNew) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Both views are cleared whatever isCircle was, since the last bind may have loaded an
        // image into either one.
        ImageManager.clear(binding.smallThumbnailImageView)
        ImageManager.clear(binding.bigThumbnailImageView)
    }
}
