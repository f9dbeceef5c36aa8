/*
 * Runs a micro banner ad as a chain of states that share one view binding. Each state's start()
 * drives the views and then passes the next state to microBannerStateAction.changeState. Prepare
 * loads the images and picks a path. For the CPC impression type the path is FlipAnimation, then a
 * tap that calls applyCPC, then RollingAnimation, RewardResult and finally
 * ReadyToAdditionalReward. Any other type goes straight to ReadyToAdditionalReward. The three
 * internal vars are read inside start() and listeners, so they must be set before start() runs.
 * cancel() stops whatever animations the state owns.
 */
package com.jalvania.trevi.ad.ui.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.TextDelegate
import com.jalvania.trevi.ad.R
import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.databinding.TreviBannerMicroBannerViewBinding
import com.jalvania.trevi.ad.util.GlideUtils

/**
 * The private constructor means only the nested classes below can be states.
 */
sealed class MicroBannerState private constructor(
    protected open val context: Context,
    protected open val binding: ViewBinding,
) : MicroBannerRunner {
    // MicroBannerState 가 전환 되어야할 시기에 nextState 를 전환한다.
    internal var microBannerStateAction: MicroBannerStateAction? = null

    // 마이크로 배너 정보
    internal var microBannerInfo: MicroBannerInfo? = null

    // 마이크로 배너 이벤트를 처리
    internal var eventListener: MicroBannerEventListener? = null

    /**
     * Switches the views instantly, with no fade.
     */
    internal fun showMicroBannerPreImage(binding: TreviBannerMicroBannerViewBinding) =
        with(binding) {
            cashSponsorPostImage.isVisible = false
            cashSponsorPreImage.isVisible = true
        }

    /**
     * The pre image disappears at once while the post image fades in.
     */
    internal fun showMicroBannerPostImage(binding: TreviBannerMicroBannerViewBinding) =
        with(binding) {
            cashSponsorPreImage.isVisible = false
            cashSponsorPostImage.crossFade()
        }

    internal fun hideMicroPreAndPostImage(binding: TreviBannerMicroBannerViewBinding) =
        with(binding) {
            cashSponsorPreImage.isVisible = false
            cashSponsorPostImage.isVisible = false
        }

    /**
     * Alpha is set to 0 before the view is shown, so the fade starts fully transparent.
     * setListener(null) drops any listener left on the view's shared ViewPropertyAnimator by an
     * earlier animate().
     */
    internal fun View.crossFade() {
        this.alpha = 0F
        this.isVisible = true
        this.animate()
            .alpha(1F)
            .setDuration(200)
            .setListener(null)
    }


    class Prepare(
        override val context: Context,
        override val binding: TreviBannerMicroBannerViewBinding,
    ) : MicroBannerState(context, binding) {
        override fun start() {
            with(binding) {
                // With no banner info, no images load, no state change is requested and onReady
                // never fires.
                microBannerInfo?.let { microBannerInfo ->
                    // 썸네일
                    if (microBannerInfo.thumbnailImage.isNotBlank()) {
                        // Clipping to the outline lets the views' background shape crop both
                        // thumbnails.
                        cashSponsorThumbnail.clipToOutline = true
                        cashSponsorResultThumbnail.clipToOutline = true
                        // Each image is preloaded first and only loaded into its views once it is
                        // ready. Failures are ignored, so the view just stays empty.
                        GlideUtils.preload(
                            cashSponsorThumbnail,
                            microBannerInfo.thumbnailImage,
                            onReady = {
                                GlideUtils.load(cashSponsorThumbnail, microBannerInfo.thumbnailImage)
                                GlideUtils.load(cashSponsorResultThumbnail, microBannerInfo.thumbnailImage)
                            }, onFailed = {})
                    }

                    // 전 이미지
                    if (microBannerInfo.isCpcImpType() && microBannerInfo.preImage.isNotBlank()) {
                        // The pre image is fetched only for the CPC impression type, the only path
                        // that shows it.
                        GlideUtils.preload(
                            cashSponsorPreImage,
                            microBannerInfo.preImage,
                            onReady = {
                                GlideUtils.load(cashSponsorPreImage, microBannerInfo.preImage)
                            }, onFailed = {})
                    }

                    // 후 이미지
                    if (microBannerInfo.postImage.isNotBlank()) {
                        GlideUtils.preload(
                            cashSponsorPostImage,
                            microBannerInfo.postImage,
                            onReady = {
                                GlideUtils.load(cashSponsorPostImage, microBannerInfo.postImage)
                            }, onFailed = {})
                    }

                    // The image loads are asynchronous, so this transition does not wait for them.
                    if (microBannerInfo.isCpcImpType()) {
                        microBannerStateAction?.changeState(FlipAnimation(context, binding))
                        showMicroBannerPreImage(binding)
                    } else {
                        microBannerStateAction?.changeState(ReadyToAdditionalReward(context, binding))
                    }

                    // onReady reports that the banner is set up, not that the images have finished
                    // loading.
                    eventListener?.onReady()
                }
            }
        }

        override fun cancel() {
        }
    }

    class FlipAnimation(override val context: Context, override val binding: TreviBannerMicroBannerViewBinding) :
        MicroBannerState(context, binding) {
        var frontAnimationSet: AnimatorSet? = null
        var backAnimationSet: AnimatorSet? = null
        /**
         * Tracks which half of a flip cycle is playing. It toggles each time the back animation
         * ends.
         */
        private var isFrontFlipAnimation = false

        /**
         * Trace: after a 1000 ms delay, the front animator flips the coin and the back animator
         * flips the thumbnail. When the back one ends with the flag false, the targets swap and
         * both play again, with the same delay still set. When it ends with the flag true, start()
         * rebuilds fresh animators. The loop only stops on cancel() or a successful CPC.
         */
        override fun start() {
            val frontAnimation = AnimatorInflater.loadAnimator(context, R.animator.front_animator) as AnimatorSet
            val backAnimation = AnimatorInflater.loadAnimator(context, R.animator.back_animatior) as AnimatorSet
            frontAnimationSet = frontAnimation
            backAnimationSet = backAnimation

            frontAnimation.startDelay = FLIP_ANIMATION_DELAY_TIME
            backAnimation.startDelay = FLIP_ANIMATION_DELAY_TIME
            with(binding) {
                cashSponsorCoin.isVisible = true
                cashSponsorThumbnail.isVisible = true
                frontAnimation.setTarget(cashSponsorCoin)
                backAnimation.setTarget(cashSponsorThumbnail)

                frontAnimation.start()
                backAnimation.start()
                backAnimation.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        if (isFrontFlipAnimation) {
                            backAnimation.removeAllListeners()
                            // The flag is flipped after this call returns, so the rebuilt cycle
                            // begins in its first half.
                            start()
                        } else {
                            frontAnimation.setTarget(cashSponsorThumbnail)
                            backAnimation.setTarget(cashSponsorCoin)
                            backAnimation.start()
                            frontAnimation.start()
                        }
                        isFrontFlipAnimation = !isFrontFlipAnimation
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })

                entireLayoutBg.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The tap listener is removed first so that one pending request cannot be
                        // sent twice. It is put back only if the request fails.
                        binding.entireLayoutBg.setOnClickListener(null)
                        applyCpc(frontAnimation, backAnimation)
                    }
                })
            }
        }

        private fun applyCpc(frontAnimation: AnimatorSet, backAnimation: AnimatorSet) {
            microBannerInfo?.let {
                // On success the landing URL is replaced by finalUrl. ReadyToAdditionalReward
                // later passes that URL to onClick.
                TreviAd.applyCPC(dspContentId = it.dspContentId, id = it.ask) { event ->
                    if (event?.finalUrl != null) {
                        it.landingUrl = event.finalUrl
                        // 광고 타입 구분 없이 줄 애니메이션 start
                        with(binding) {
                            val frontImageView = cashSponsorCoin
                            val backImageView = cashSponsorThumbnail
                            // Listeners are removed before cancel because Animator.cancel also
                            // calls onAnimationEnd. Without this, the flip loop would swap targets
                            // or restart.
                            backAnimation.removeAllListeners()
                            frontAnimation.cancel()
                            backAnimation.cancel()
                            frontImageView.setImageDrawable(null)
                            backImageView.setImageDrawable(null)
                            frontImageView.isVisible = false
                            backImageView.isVisible = false

                            hideMicroPreAndPostImage(binding)
                            isFrontFlipAnimation = false

                            microBannerStateAction?.changeState(RollingAnimation(context, binding))
                        }
                    } else {
                        // The message falls back to a string resource when the event or its
                        // message is null.
                        eventListener?.onCpcError(
                            event?.message
                                ?: context.getString(R.string.trevi_micro_banner_acquire_reward_failed)
                        )
                        // Re-arms the same one-shot tap so the user can retry.
                        binding.entireLayoutBg.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                binding.entireLayoutBg.setOnClickListener(null)
                                applyCpc(frontAnimation, backAnimation)
                            }
                        })
                    }
                }
            }
        }

        override fun cancel() {
            // Listeners are cleared before cancelling, as in applyCpc, so the cancel does not
            // restart the flip loop.
            frontAnimationSet?.removeAllListeners()
            frontAnimationSet?.cancel()
            backAnimationSet?.removeAllListeners()
            backAnimationSet?.cancel()
        }

        companion object {
            /**
             * Delay in milliseconds before each half of the flip.
             */
            private const val FLIP_ANIMATION_DELAY_TIME = 1000L
        }
    }

    internal class RollingAnimation(override val context: Context, override val binding: TreviBannerMicroBannerViewBinding) :
        MicroBannerState(context, binding) {
        override fun start() {
            with(binding) {
                val lottieView = lottieView

                lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // Reaching the end of the rolling animation is the only way into
                        // RewardResult.
                        microBannerStateAction?.changeState(RewardResult(context, binding))
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                // Load failures are only printed, so no transition happens if the animation never
                // plays.
                lottieView.setFailureListener { it?.printStackTrace() }
                lottieView.setAnimation(R.raw.lottie_cashsponsor_rolling)
                lottieView.playAnimation()
                lottieView.isVisible = true
            }
        }

        override fun cancel() {
            binding.lottieView.cancelAnimation()
        }
    }

    internal class RewardResult(override val context: Context, override val binding: TreviBannerMicroBannerViewBinding) :
        MicroBannerState(context, binding) {
        override fun start() {
            with(binding) {
                // Every font family the animation asks for gets the same bundled bold font.
                lottieView.setFontAssetDelegate(object : FontAssetDelegate() {
                    override fun fetchFont(fontFamily: String): Typeface? {
                        return ResourcesCompat.getFont(context, R.font.pretendard_bold)
                    }
                })

                lottieView.setTextDelegate(TextDelegate(binding.lottieView).apply {
                    // Text layers in the animation that hold this key are replaced with the result
                    // text.
                    setText(LOTTIE_PREDEFINED_REPLACE_TEXT, getResultText())
                })

                // Removes RollingAnimation's listener. Otherwise it would request another
                // RewardResult when this animation ends.
                lottieView.removeAllAnimatorListeners()
                lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.lottieView.isVisible = false
                        microBannerStateAction?.changeState(ReadyToAdditionalReward(context, binding))
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                lottieView.setFailureListener { it?.printStackTrace() }
                lottieView.setAnimation(R.raw.lottie_cashsponsor_result)
                lottieView.playAnimation()
            }
        }

        /**
         * rewardUnit is compared as a string with the enum name. With "CASH" and rewardAmount 10,
         * the cash string is formatted with 10. Any other value, including GOTCHA or null, gives
         * the drawing-lots text.
         */
        private fun getResultText() = when (microBannerInfo?.rewardUnit) {
            RewardUnit.CASH.name -> context.resources.getString(R.string.trevi_micro_banner_rolling_result_cash, microBannerInfo?.rewardAmount)
            else -> context.resources.getString(R.string.trevi_micro_banner_rolling_drawing_lots)
        }

        override fun cancel() {
            binding.lottieView.cancelAnimation()
        }

        companion object {
            /**
             * This must match the text placed in the result animation's layers.
             */
            private const val LOTTIE_PREDEFINED_REPLACE_TEXT = "reward"
        }
    }

    /**
     * The final state: the post image and result thumbnail fade in and the banner becomes a link.
     */
    class ReadyToAdditionalReward(
        override val context: Context,
        override val binding: TreviBannerMicroBannerViewBinding
    ) :
        MicroBannerState(context, binding) {
        override fun start() {
            with(binding) {
                cashSponsorCoin.isVisible = false
                cashSponsorThumbnail.isVisible = false

                showMicroBannerPostImage(binding)
                cashSponsorResultThumbnail.crossFade()
                // The listener stays set, so every tap reports the current landing URL.
                entireLayoutBg.setOnClickListener {
                    microBannerInfo?.let { info ->
                        eventListener?.onClick(info.landingUrl)
                    }
                }
            }
        }

        override fun cancel() {
            with(binding) {
                cashSponsorResultThumbnail.clearAnimation()
                cashSponsorPostImage.clearAnimation()
            }
        }
    }

    /**
     * Only CASH is checked by name in getResultText. Any other unit gets the generic text.
     */
    enum class RewardUnit {
        CASH,
        GOTCHA,
    }
}
