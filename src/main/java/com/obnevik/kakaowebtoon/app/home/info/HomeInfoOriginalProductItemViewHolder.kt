/*
 * Binds the original-product card: thumbnail and title images loaded as WEBP, two optional badges,
 * and a bottom-to-top gradient in the home background color. Tapping the content area passes the
 * whole item to onOriginalProductClick. Attaching the view calls onOriginalProductViewImp.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jalvania.kakaowebtoon.databinding.HomeInfoOriginalProductItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoOriginalProductViewData

class HomeInfoOriginalProductItemViewHolder(
    parent: ViewGroup,
    private val homeBgColor: Int,
    private val homeInfoClickHolder: HomeInfoClickHolder
) :
    BaseItemBindingViewHolder<HomeInfoOriginalProductItemViewHolderBinding, HomeInfoOriginalProductViewData>(
        HomeInfoOriginalProductItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeInfoOriginalProductViewData,
        position: Int
    ) {
        binding.apply {
            root.setMaterialDrawable(
                12f,
                ContextCompat.getColor(root.context, R.color.white_alpha_10)
            )

            // Rounds the content area's outline with radius 8f, apart from the 12f card
            // background.
            productContentLayout.setOutlineRadius(8f)

            ImageManager.loadImageIntoImageView(
                item.thumbnailImage,
                thumbnailImageView,
                ImageManager.Type.WEBP
            )

            ImageManager.loadImageIntoImageView(
                item.titleImage,
                titleImageView,
                ImageManager.Type.WEBP
            )

            // Uses GONE rather than INVISIBLE, so a hidden badge takes no space; both flags are
            // reset on every bind.
            serviceImageView.visibility =
                if (item.isServiceVisible) View.VISIBLE else View.GONE
            connectBadgeView.visibility =
                if (item.isConnectVisible) View.VISIBLE else View.GONE

            // Set on each bind so a click carries the item bound now, not one from an earlier use
            // of this holder.
            productContentLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    homeInfoClickHolder.onOriginalProductClick(item)
                }
            })

            gradientView.apply {
                // Alphas 0xff, 0xe6, 0x7f and 0x00 (255, 230, 127 and 0) replace homeBgColor's own
                // alpha, so the color is opaque at the bottom and fades to fully transparent at
                // the top.
                background = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                        ColorUtils.setAlphaComponent(homeBgColor, 0xff),
                        ColorUtils.setAlphaComponent(homeBgColor, 0xe6),
                        ColorUtils.setAlphaComponent(homeBgColor, 0x7f),
                        ColorUtils.setAlphaComponent(homeBgColor, 0x00)
                    )
                )
            }
        }
    }

    /**
     * Each call of this hook reaches onOriginalProductViewImp; nothing here limits it to once per
     * item.
     */
    override fun onViewAttachedToWindow() {
        homeInfoClickHolder.onOriginalProductViewImp()
    }
}
