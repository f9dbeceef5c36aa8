/*
 * Shows a lottery gift box that shakes in a loop until a result arrives, then swaps it for an
 * animated reward panel. The fragment must sit under a LotteryFragment, which fills the reward
 * views through setRewardData. onViewCreated either shows the opened box for an expired lottery or
 * starts the looping shake. showReward stops the loop, hands the result to the parent, plays the
 * reward fade-and-scale and then calls back. The isAnimating flag is shared by both animations: it
 * keeps the shake restarting and blocks a second reward animation.
 */
package com.obnevik.kakaowebtoon.app.event

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator

import androidx.core.animation.doOnEnd

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.LotteryGiftboxFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryContentViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryResultViewData

import java.lang.ref.WeakReference
import kotlin.math.PI

class LotteryGiftboxFragment: BaseViewFragment<LotteryGiftboxFragmentBinding>() {

    companion object {

        const val TAG = "LotteryGiftboxFragment"

        /**
         * Data is set straight onto the fields; if lotteryInfo is null, onViewCreated sets up
         * nothing.
         */
        fun newInstance(lotteryInfo: LotteryInfoViewData?, contentData: List<LotteryContentViewData>?): LotteryGiftboxFragment {
            return LotteryGiftboxFragment().apply {
                this.lotteryInfo = lotteryInfo
                this.contentData = contentData
            }
        }
    }

    private var lotteryInfo: LotteryInfoViewData? = null
    private var contentData: List<LotteryContentViewData>? = null
    /**
     * The parent is held weakly, so showReward skips setRewardData once it is gone.
     */
    private var lotteryListener: WeakReference<LotteryFragment>? = null

    private var giftBoxAnimator: AnimatorSet? = null
    private var rewardAnimator: ValueAnimator? = null
    /**
     * True while the shake loop should keep restarting, and again once the reward animation has
     * started.
     */
    private var isAnimating: Boolean = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LotteryGiftboxFragmentBinding {
        return LotteryGiftboxFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless the parent fragment is a LotteryFragment.
        lotteryListener = WeakReference(parentFragment as LotteryFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lotteryInfoViewData = lotteryInfo ?: return
        val binding = binding ?: return
        val rewardBinding = binding.rewardLayout.inRewardLayout
        // INVISIBLE keeps the reward panel's space in the layout until showRewardAnimation makes
        // it VISIBLE.
        rewardBinding.visibility = if (lotteryInfoViewData.expired) View.GONE else View.INVISIBLE

        binding.giftBoxImageView.apply {
            if (lotteryInfoViewData.expired) {
                setImageResource(R.drawable.img_giftbox_opend)
            } else {
                showGiftBoxAniamtion()
            }
        }
        binding.giftBoxExpiredText.visibility = if (lotteryInfoViewData.expired) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Cleared before cancel, because cancelling also fires onAnimationEnd and the loop
        // listener would otherwise restart the shake on a destroyed view.
        isAnimating = false
        giftBoxAnimator?.cancel()
        giftBoxAnimator = null
        super.onDestroyView()
    }

    private fun showGiftBoxAniamtion() {
        val binding = binding ?: return
        val giftBoxImageView = binding.giftBoxImageView ?: return

        // Sideways shake: 0, -1, 1, 0 times 10 moves the box 0 to -10 to 10 to 0 px in 70 ms,
        // played five times (350 ms) after a 400 ms delay.
        val zoomAnimator = ValueAnimator.ofFloat(0f, -1f, 1f, 0f).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = 4
            duration = 70

            addUpdateListener {
                val fraction = it.animatedValue as Float
                giftBoxImageView.translationX = fraction * 10
            }
            doOnEnd {
                giftBoxImageView.translationX = 0f
            }
            startDelay = 400
        }

        // Rises up to 40 px and falls back: 250 ms each way with one reverse repeat, starting at
        // 650 ms, so the set ends at 1150 ms.
        val moveUpAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
            duration = 250

            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                giftBoxImageView.translationY = -40 * animatedValue

                // Wobble in four quarters, angle in radians
                val rotate = when {
                    // Each quarter ramps from 0 toward its peak of 0.14, -0.14, 0.20 or -0.20 rad;
                    // for example 0.2 gives 0.2 * 4 * 0.14 = 0.112 rad.
                    animatedValue >= 0f && animatedValue < 0.25f -> animatedValue * 4 * 0.14f
                    animatedValue >= 0.25f && animatedValue < 0.5f -> (animatedValue - 0.25f) * 4 * -0.14f
                    animatedValue >= 0.5f && animatedValue < 0.75f -> (animatedValue - 0.5f) * 4 * 0.20f
                    else -> (animatedValue - 0.75f) * 4 * -0.20f
                }
                // Converts to degrees for View.rotation: 0.112 rad becomes about 6.4 degrees.
                giftBoxImageView.rotation = (rotate * 180 / PI).toFloat()
            }

            doOnEnd {
                giftBoxImageView.translationX = 0f
            }
            startDelay = 650
        }

        // The set ends when its longer child ends, at 1150 ms.
        giftBoxAnimator = AnimatorSet().apply {
            playTogether(zoomAnimator, moveUpAnimator)

            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

            })

            // Loop the shake until it is cancelled
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Restarting from onAnimationEnd replays the whole set, child delays included, for
                // as long as isAnimating stays true.
                override fun onAnimationEnd(animation: Animator) {
                    if (isAnimating) {
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            start()
            // Set after start(); the child start delays keep the set from ending before this runs.
            isAnimating = true
        }
    }

    fun showReward(resultData: LotteryResultViewData, callback: () -> Unit) {
        val binding = binding ?: return

        // Cleared before cancel so the loop listener does not restart the shake, and so the guard
        // in showRewardAnimation lets the reward animation run.
        isAnimating = false
        giftBoxAnimator?.cancel()
        binding.giftBoxImageView.visibility = View.GONE

        lotteryListener?.get()?.let {
            it.setRewardData(resultData, binding.rewardLayout)
        }
        showRewardAnimation()
        // Runs as soon as the reward animation starts, not when it finishes.
        callback()
    }

    private fun showRewardAnimation() {
        // Stops a second call from restarting the reward animation after it has begun.
        if (isAnimating) {
            return
        }

        val binding = binding ?: return
        binding.rewardLayout.apply {
            inRewardLayout.visibility = View.VISIBLE
            rewardTextView.alpha = 0f
            secondRewardTextView.alpha = 0f
            bottomTitleImageView.alpha = 0f
            winningImageView.apply {
                scaleX = 0f
                scaleY = 0f
            }
            winningBackgroundImageView.apply {
                scaleX = 0f
                scaleY = 0f
            }
            bottomGradientView.apply {
                scaleX = 0f
                scaleY = 0f
            }
            lineView.apply {
                scaleX = 0f
                scaleY = 0f
            }
            // AccelerateInterpolator with factor 3 computes t to the 6th power, so at t = 0.5 the
            // alpha is only about 0.016 and most of the fade comes late.
            val accelerator = AccelerateInterpolator(3f)
            val decelerator = AccelerateDecelerateInterpolator()

            rewardAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 400
                addUpdateListener { animator ->
                    val animatedValue = animator.animatedValue as Float
                    val alphaValue = accelerator.getInterpolation(animatedValue)
                    rewardTextView.alpha = alphaValue
                    secondRewardTextView.alpha = alphaValue
                    bottomTitleImageView.alpha = alphaValue
                    bottomGradientView.alpha = alphaValue
                    lineView.alpha = alphaValue

                    // AccelerateDecelerateInterpolator eases both ends; at t = 0.5 the scale is
                    // exactly 0.5.
                    val scale = decelerator.getInterpolation(animatedValue)
                    winningImageView.apply {
                        scaleX = scale
                        scaleY = scale
                    }
                    winningBackgroundImageView.apply {
                        scaleX = scale
                        scaleY = scale
                    }
                    bottomGradientView.apply {
                        scaleX = scale
                        scaleY = scale
                    }
                    lineView.apply {
                        scaleX = scale
                        scaleY = scale
                    }
                }
                startDelay = 100
                start()
            }
            // Left true after the reward animation so later calls to showRewardAnimation return
            // early.
            isAnimating = true
        }
    }
}
