/*
 * Shows a like button for one episode: a tap on the click view adds one like, raises the displayed
 * total and plays a thumb and effect animation, up to five likes per user. Taps do nothing until
 * setData gives a non-negative likeCount, and setIsLogin decides whether a tap likes or reports -1
 * through callBack. setData picks which of the two thumb views is animated. One ValueAnimator
 * drives that thumb and the effect view, and it runs shorter when a tap interrupts a running one.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.jalvania.extensions.colorFromId
import com.obnevik.kakaowebtoon.customview.databinding.ViewerThumbUpViewBinding
import com.obnevik.kakaowebtoon.env.R

class ViewerThumbUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val DEBUG = false

        /**
         * SHORT is used when a tap interrupts a running animation, LONG for a tap on an idle view.
         */
        private const val SHORT_ANIM_DURATION = 550L
        private const val LONG_ANIM_DURATION = 1100L
        /**
         * A tap adds a like only while myLikedCount is below this; at the limit callBack gets 6.
         */
        private const val LIKE_AVAILABLE_COUNT = 5
    }

    /**
     * @param Int
     * -1: 비로그인일 때,
     * 1,2,3,4,5: 현재 나의 좋아요 Count을 알려줌
     * 6: 좋아요 가능 횟수를 초과함
     */
    var callBack: ((Int) -> Unit)? = null
    /** 현재 애니메이션이 실행 중인지 여부, 애니메이션 길이를 결정 */
    private var isAnimating = false

    /** 좋아요 개수  */
    private var likeCount = -1L
    /** 로그인 여부  */
    private var isLogin = false

    /** 나의 좋아요 갯수  */
    private var myLikedCount = 0
    /** 좋아요 이펙트 뷰  */
    private var effectView: LottieAnimationView? = null

    private lateinit var firstThumbUpView: LottieAnimationView
    private lateinit var secondThumbUpView: LottieAnimationView
    private lateinit var countTextView: SlideUpCountTextView
    private lateinit var clickView: View
    /**
     * Assigned by setData; taps before that are ignored because likeCount is still -1.
     */
    private lateinit var currentThumbUpView: LottieAnimationView
    private var currentAnimator: ValueAnimator? = null
    /**
     * Stays -1 until the first setData, which compares it to drop stale counts.
     */
    private var episodeId: Long = -1

    private val binding: ViewerThumbUpViewBinding
    init {
        binding = ViewerThumbUpViewBinding.inflate(LayoutInflater.from(context), this, true)

        initView()
        setBackgroundColor(getResources().colorFromId(R.color.background02))
    }

    /** 데이터 적용 */
    fun setData(likeCount: Long, myLikedCount: Int, episodeId: Long) {
        // 같은 회차에서 현재 count 보다 적어지면 무시하는 방어 로직
        if (this.myLikedCount > myLikedCount && this.episodeId == episodeId) {
            // Example: after two taps myLikedCount is 2, so setData with 1 for the same episode is
            // dropped; equal or higher counts, or another episode, are applied.
            return
        }
        this.episodeId = episodeId
        this.likeCount = likeCount
        this.myLikedCount = myLikedCount
        firstThumbUpView.setProgress(0f)
        secondThumbUpView.setProgress(0f)
        countTextView.setCount(likeCount)
        setVisibilityThumbUpView()
    }

    /** 로그인 변동 */
    fun setIsLogin(isLogin: Boolean) {
        this.isLogin = isLogin
    }

    /** 나의 좋아요 여부에 따라 표시할 thumb 뷰를 정하는 함수 */
    private fun setVisibilityThumbUpView() {
        // The thumb is chosen only here, so a first tap still animates the first thumb although
        // myLikedCount becomes 1.
        firstThumbUpView.visibility = if (myLikedCount > 0) INVISIBLE else VISIBLE
        secondThumbUpView.visibility = if (myLikedCount > 0) VISIBLE else INVISIBLE
        currentThumbUpView = if (myLikedCount > 0) secondThumbUpView else firstThumbUpView
    }

    /** @return click 되었을 경우`true`, 그렇지 않은 경우는`false` 반환 */
    fun remoteClick(): Boolean {
        // performClick runs the listener set in initView and returns true because one is attached.
        return clickView.performClick()
    }

    private fun initView() {
        firstThumbUpView = binding.firstThumbUpAnimationView
        secondThumbUpView = binding.secondThumbUpAnimationView
        effectView = binding.thumbUpEffectView
        countTextView = binding.thumbUpCountTextView
        clickView = binding.clickView

        clickView.setOnClickListener {
            if (likeCount < 0) return@setOnClickListener
            // A logged-out tap reports -1 and leaves both counts unchanged.
            if (!isLogin) {
                if (callBack != null) {
                    callBack!!.invoke(-1)
                }
                return@setOnClickListener
            }
            animateThumbUpView()
        }
    }

    private fun animateThumbUpView() {
        if (myLikedCount >= LIKE_AVAILABLE_COUNT) {
            callBack?.invoke(6)
            isAnimating = false
            return
        }
        if (isAnimating) {
            currentAnimator?.removeAllUpdateListeners()
            cancelAnimation()
            // cancel() runs the end listener, which clears isAnimating; setting it again makes
            // startAnimation choose SHORT_ANIM_DURATION.
            isAnimating = true
        }
        // The counts rise before the callback, so callBack receives the new total.
        ++myLikedCount
        ++likeCount
        countTextView.setCount(likeCount, true)
        startAnimation()
        callBack?.invoke(myLikedCount)
    }

    private fun cancelAnimation() {
        currentAnimator?.run {
            // Removing the update listeners stops the old run from writing progress after cancel;
            // its end listener still resets the views.
            removeAllUpdateListeners()
            cancel()
        }
        currentAnimator = null
    }

    private fun startAnimation() {
        val view = binding
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = if (isAnimating) SHORT_ANIM_DURATION else LONG_ANIM_DURATION
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                // 전체 구간의 앞 30% 동안 thumb 애니메이션 진행
                if (value in 0f..0.3f) {
                    // Stretches 0..0.3 to 0..1: value 0.15 gives thumb progress 0.5.
                    val floatValue = value * 10 / 3
                    currentThumbUpView.progress = floatValue
                } else {
                    currentThumbUpView.progress = 1f
                }
                // effectView는 0.2~0.4 구간에서 애니메이션 작동
                if (value in 0.0f..0.2f) {
                    view.thumbUpEffectView.alpha = 0f
                } else if (value in 0.2f..0.4f) {
                    view.thumbUpEffectView.alpha = 1f
                    // Maps 0.2..0.4 to 0..1: value 0.3 gives effect progress 0.5.
                    view.thumbUpEffectView.progress =
                        (value - 0.2f) * 5
                } else if (value in 0.4f..1.0f) {
                    view.thumbUpEffectView.alpha = 0f
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isAnimating = true
                    currentThumbUpView.progress = 0f
                    view.thumbUpEffectView.alpha = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Runs after a finish or a cancel, leaving the thumb on its last frame and the
                    // effect hidden.
                    currentThumbUpView.progress = 1f
                    view.thumbUpEffectView.alpha = 0f
                    isAnimating = false
                    currentAnimator = null
                }
            })
        }
        currentAnimator = animator
        animator.start()
    }

}
