/*
 * Binds one gift ticket row inside a MainGiftAdapter list: it rounds the card, sends taps to the
 * adapter's click holder, sets colours and the ticket label, and passes the thumbnail and title
 * binding to the shared content layout. When the item is completed, the thumbnail gets a
 * zero-saturation colour filter and an overlay view anchored to the thumbnail's edges, created on
 * first need. When it is not completed, both are cleared. The overlay is found by a fixed id, so a
 * recycled holder reuses its earlier overlay instead of adding another.
 */
package com.obnevik.kakaowebtoon.app.main.gift.viewholder

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.MainGiftTicketContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.gift.MainGiftAdapter
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTicketContentViewData

class GiftTicketContentItemViewHolder(parent: ViewGroup) :
    CommonContentItemViewHolder<MainGiftTicketContentItemViewHolderBinding, MainGiftTicketContentViewData>(
        MainGiftTicketContentItemViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        )
    ) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MainGiftTicketContentViewData,
        position: Int
    ) {
        // Click routing and the recycler reference both come from MainGiftAdapter, so with any
        // other adapter nothing is bound.
        val giftAdapter = (adapter as? MainGiftAdapter) ?: return

        // Only the thumbnail filter below uses this matrix. Saturation 0 gives greyscale, and 1
        // leaves the colours unchanged.
        val colorMatrix = ColorMatrix()

        binding.root.run {
            setOutlineRadius(8.0f)
            setOnClickListener {
                giftAdapter.giftContentClickHolder.onTicketClick(item, position)
            }
        }

        binding.giftContent.apply {
            // This only sets up the matrix. It is applied to the thumbnail further down, not to
            // this view.
            colorMatrix.setSaturation(if (item.isCompleted) 0.0f else 1.0f)
            setBackgroundColor(item.bgColor)
        }

        binding.ticketNumView.apply {
            // Only light mode with a completed item gets black_alpha_05. Dark mode, or an item
            // that is not completed, gets black_alpha_15.
            if (!resources.getBoolean(R.bool.is_dark_mode) && item.isCompleted) {
                setBackgroundColor(
                    resources.colorFromId(R.color.black_alpha_05)
                )
            } else {
                setBackgroundColor(
                    resources.colorFromId(R.color.black_alpha_15)
                )
            }

        }

        binding.ticketNumTextView.apply {
            text = item.ticketStr
            typeface =
                TypefaceUtil.getTypeface(
                    context,
                    R.font.font_bold
                )
        }

        binding.contentContainerLayout.apply {
            // The weak reference may already be cleared, in which case null is passed as the
            // recycler view.
            bindData(giftAdapter.recyclerViewRef?.get(), position, item)

            // Looking the overlay up by id lets a recycled holder find the view added on an
            // earlier bind.
            val overlayView = root.findViewById<View?>(com.jalvania.kakaowebtoon.R.id.id_gift_overlay)
            if (item.isCompleted) {
                @Suppress("IfThenToElvis")
                val view = if (overlayView == null) {
                    View(root.context).apply {
                        id = com.jalvania.kakaowebtoon.R.id.id_gift_overlay
                        // Index 2 puts the overlay after the first two children in drawing order,
                        // so it draws above them and below later ones.
                        root.addView(this, 2)
                        // Clones the layout's current constraints so existing children keep
                        // theirs, then anchors all four overlay edges to the thumbnail.
                        ConstraintSet().run {
                            clone(binding.contentContainerLayout.root as ConstraintLayout)
                            connect(
                                id,
                                ConstraintSet.TOP,
                                binding.contentContainerLayout.thumbnailImageView.id,
                                ConstraintSet.TOP
                            )
                            connect(
                                id,
                                ConstraintSet.BOTTOM,
                                binding.contentContainerLayout.thumbnailImageView.id,
                                ConstraintSet.BOTTOM
                            )
                            connect(
                                id,
                                ConstraintSet.START,
                                binding.contentContainerLayout.thumbnailImageView.id,
                                ConstraintSet.START
                            )
                            connect(
                                id,
                                ConstraintSet.END,
                                binding.contentContainerLayout.thumbnailImageView.id,
                                ConstraintSet.END
                            )

                            // The connect calls only change the ConstraintSet. Nothing moves until
                            // applyTo writes the set back to the layout.
                            applyTo(binding.contentContainerLayout.root as ConstraintLayout)
                        }
                    }
                } else {
                    overlayView
                }

                view.setBackgroundColor(
                    root.resources.colorFromId(R.color.grey_77_alpha_30)
                )
            } else {
                // The overlay view stays in the layout for later binds, but with no background it
                // draws nothing.
                overlayView?.background = null
            }

            thumbnailImageView.apply {
                if (item.isCompleted) {
                    colorFilter = ColorMatrixColorFilter(colorMatrix)
                } else {
                    clearColorFilter()
                }
            }
        }
    }

}
