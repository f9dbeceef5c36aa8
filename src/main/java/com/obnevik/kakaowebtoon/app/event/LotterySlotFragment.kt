/*
 * Runs a lottery slot machine and then reveals the won prize, as a child of a LotteryFragment.
 * onViewCreated prepares the hidden reward layout and passes the prize texts, ids and per-entry
 * images to SlotMachineView. showReward then hands the reward layout to the parent to fill and
 * spins the reel to the winning prizeId. When scrolling ends, it fades in the reward layout and
 * invokes the caller's callback. onPause stops the reel.
 */
package com.obnevik.kakaowebtoon.app.event

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.jalvania.extensions.spToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.LotterySlotFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.customview.widget.SlotMachineView
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryContentViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryResultViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryType
import java.lang.ref.WeakReference

internal class LotterySlotFragment : BaseViewFragment<LotterySlotFragmentBinding>() {

    companion object {
        const val TAG = "LotterySlotFragment"

        /**
         * Values are set on fields, not in arguments. A fragment re-created by the system
         * therefore starts with both null, and onViewCreated returns before configuring anything.
         */
        fun newInstance(lotteryInfo: LotteryInfoViewData?, contentData: List<LotteryContentViewData>?):
                LotterySlotFragment = LotterySlotFragment().also {
            it.lotteryInfo = lotteryInfo
            it.contentData = contentData
        }
    }

    /**
     * Set once the reveal animation starts. Nothing here resets it, so the reveal runs at most
     * once per instance.
     */
    private var isAnimating = false
    private var lotteryInfo: LotteryInfoViewData? = null
    private var contentData: List<LotteryContentViewData>? = null


    internal var lotteryListener: WeakReference<LotteryFragment>? = null

    private var rewardAnimator: ValueAnimator? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LotterySlotFragmentBinding {
        return LotterySlotFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Safe cast: with a parent that is not a LotteryFragment, the reference is still created
        // but get() returns null, and each use below allows for that.
        lotteryListener = WeakReference(parentFragment as? LotteryFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lotteryInfo = lotteryInfo ?: return
        val binding = binding ?: return

        // INVISIBLE keeps the reward layout's space so that startRewardAnimation can show it
        // later. For an expired lottery the layout is GONE and the slot machine is disabled.
        binding.rewardLayout.inRewardLayout.visibility = if (!lotteryInfo.expired) {
            View.INVISIBLE
        } else {
            View.GONE
        }

        if (lotteryInfo.expired) {
            binding.expireTextView.visibility = View.VISIBLE
            binding.slotMachineView.isEnabled = false
        }

        updateLottery(lotteryInfo, contentData)
    }

    private fun updateLottery(lotteryInfo: LotteryInfoViewData?, contentDataList: List<LotteryContentViewData>?) {
        if (lotteryInfo == null) return
        if (contentDataList == null) return

        val binding = binding ?: return

        binding.slotMachineView.apply {
            // Cash-only lotteries show quantities on the reel at 36sp, and others show item names
            // at 20sp. The font follows the same flag.
            setTextSize(if (lotteryInfo.isOnlyCash) {
                36f.spToPx
            } else {
                20f.spToPx
            })
            // requireNoNulls throws IllegalArgumentException if any mapped entry is null. Texts
            // and prize ids are both mapped from contentDataList in the same order, so position i
            // in each list belongs to the same entry.
            setDisplayTexts(contentDataList.map {
                if (lotteryInfo.isOnlyCash) it.quantity.toString() else it.itemName
            }.requireNoNulls())
            setPrizeIds(contentDataList.map { it.prizeId }.requireNoNulls())
            setTextFont(lotteryInfo.isOnlyCash)

            setOnImageLoadListener(object : SlotMachineView.OnImageLoadListener {
                override fun onThumbnailImageLoad(index: Int, imageView: ImageView) {}

                // index is used directly on contentDataList. The color falls back to 0 (fully
                // transparent) when the parent is unavailable.
                override fun onDisplayImageLoad(index: Int, imageView: ImageView) {
                    val data = contentDataList[index]
                    val listener = lotteryListener
                    val fragment = listener?.get()
                    val color = if (listener != null && fragment != null) {
                        fragment.convertWinningBackgroundColor(data.itemType)
                    } else 0

                    imageView.setBackgroundColor(color)
                    imageView.setImageResource(convertScrollImage(data.itemType, data.quantity))
                }
            })
        }
    }

    /**
     * Maps a reel entry to its background drawable. For TICKET, 1 gives one, 2 gives two, and
     * anything else (0, 3 and up, negatives) gives three. For CASH, 0–200 gives one and 201–600
     * gives two, while negatives or 601 and up give three, so 500 gives two and 601 gives three.
     * Every other type uses the gift background.
     */
    internal fun convertScrollImage(type: LotteryType, quantity: Long): Int {
        return when (type) {
            LotteryType.TICKET -> when {
                quantity == 1L -> R.drawable.img_coupon_bg_one
                quantity == 2L -> R.drawable.img_coupon_bg_two
                else -> R.drawable.img_coupon_bg_three
            }

            LotteryType.CASH -> when {
                0 <= quantity && quantity < 201 -> R.drawable.img_cash_bg_one
                201 <= quantity && quantity < 601 -> R.drawable.img_cash_bg_two
                else -> R.drawable.img_cash_bg_three
            }

            else -> R.drawable.img_gift_bg
        }
    }

    /**
     * Stops the reel when the fragment pauses. The safe calls make this do nothing when there is
     * no binding.
     */
    override fun onPause() {
        super.onPause()
        binding?.slotMachineView?.stopSlot()
    }

    /**
     * Called with the draw result. Without a binding it returns, and callback is never invoked.
     * The parent fills the reward layout before the reel starts, and callback fires only after the
     * reel stops on resultData.prizeId and the reveal has begun.
     */
    fun showReward(resultData: LotteryResultViewData, callback: () -> Unit) {
        val binding = binding ?: return

        lotteryListener?.get()?.apply {
            setRewardData(resultData, binding.rewardLayout)
        }

        binding.slotMachineView.apply {
            startSlot(resultData.prizeId, object : SlotMachineView.OnScrollFinishedListener {
                override fun onScrollFinished() {
                    hideCenterLine()
                    startRewardAnimation()
                    callback.invoke()
                }
            })
        }
    }

    private fun startRewardAnimation() {
        if (isAnimating) return

        val binding = binding ?: return

        // Puts every reveal element in its starting state before the layout becomes visible:
        // transparent, with the background flattened to scaleY 0. This keeps anything from
        // flashing at full opacity.
        binding.rewardLayout.apply {
            inRewardLayout.visibility = View.VISIBLE
            rewardTextView.alpha = 0f
            secondRewardTextView.alpha = 0f
            bottomTitleImageView.alpha = 0f
            winningImageView.alpha = 0f
            winningBackgroundImageView.scaleY = 0f
            bottomGradientView.alpha = 0f
            lineView.alpha = 0f
        }

        // With factor 3, alpha follows t^6 and scale follows 1-(1-t)^6. At t=0.5, alpha is about
        // 0.016 while scale is about 0.984, so the background opens first and the content fades in
        // late.
        val accelerateInterpolate = AccelerateInterpolator(3f)
        val decelerateInterpolate = DecelerateInterpolator(3f)

        // Runs from 0 to 1 over 400 ms after a 100 ms delay, about 500 ms in total.
        rewardAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            addUpdateListener {
                (it.animatedValue as Float).let { animValue ->
                    accelerateInterpolate.getInterpolation(animValue).also { alphaValue ->
                        binding.rewardLayout.apply {
                            rewardTextView.alpha = alphaValue
                            winningImageView.alpha = alphaValue
                            secondRewardTextView.alpha = alphaValue
                            bottomTitleImageView.alpha = alphaValue
                            bottomGradientView.alpha = alphaValue
                            lineView.alpha = alphaValue
                        }
                    }
                    decelerateInterpolate.getInterpolation(animValue).also { scaleValue ->
                        binding.rewardLayout.winningBackgroundImageView.scaleY = scaleValue
                    }
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Once the reveal completes, the reel is made transparent behind the reward.
                override fun onAnimationEnd(animation: Animator) {
                    binding.slotMachineView.alpha = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            startDelay = 100
            start()
        }

        isAnimating = true
    }
}
