package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.obnevik.kakaowebtoon.customview.widget.gl.GLImageMotionBlurFilter
import com.obnevik.kakaowebtoon.customview.widget.gl.GLImageView

class FlipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle){
    companion object {
        /** Indicates tracing is on or off. */
        private const val DEBUG = false
    }

    // 애니메이션 정보 리스너
    interface AnimatorListener {
        fun onAnimationStart() {}
        fun onAnimationEnd() {}
    }

    private var baseImageView: FlipBaseImageView? = null
    var animationImageView: GLImageView? = null


    private var animatorListener: AnimatorListener? = null
    private var isWantStop = false
    private var isAnimating = false
    private var isCanceledAnimation = false//현재 animation이 cancel되었다.

    private var duration: Int = 400//AnimationImage가 사라지는 시간
    private var childViewWidth: Float = 0.toFloat()
    private var childViewHeight: Float = 0.toFloat()
    private var bitmapList: ArrayList<Bitmap>? = null//사용자가 전달하기 원하는 이미지 배열
    private var visibleIndex: Int = 0
    private var flipping: Boolean = false

    /**
     * The animator calls setAnimateOffset by its property name "animateOffset", going from 1 to 0,
     * so renaming that setter stops the animation silently.
     */
    private var animator = ObjectAnimator.ofFloat(this, "animateOffset", 1F, 0F)
    private val animHandler = Handler(Looper.getMainLooper())
    private val interpolator = DecelerateInterpolator(1.5f)

    init {
        animator.interpolator = interpolator
        animator.duration = duration.toLong()
        animator.addListener(object : AnimatorListenerAdapter() {
            // When cancelFlip() has been asked for, the flip stops here; otherwise each finished
            // drop moves on to the next image.
            override fun onAnimationEnd(animation: Animator) {
                if (isWantStop) {
                    isAnimating = false
                    isWantStop = false
                    flipping = false
                    animatorListener?.onAnimationEnd()
                } else {
                    prepareNext()
                }
            }
            override fun onAnimationStart(animation: Animator) {
                isAnimating = true

                // 에니메이션 시작 처리
                animatorListener?.onAnimationStart()

                animationImageView?.let {
                    // The drop starts one full view height above its final place, matching offset
                    // 1 in setAnimateOffset.
                    it.setTranslationY(-1 * childViewHeight) // 초기위치 위로 백업
                }

                animationImageView?.let{
                    if(animationImageView?.visibility != View.VISIBLE){
                        animationImageView?.visibility =  View.VISIBLE
                    }
                }
            }
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The size is taken on every layout, but children are built only once, when the view is
        // measured and bitmaps are present.
        childViewWidth = width.toFloat()
        childViewHeight = height.toFloat()

        createChildView()
    }

    private fun createChildView() {
        // 기 설정된 자식뷰가 있는지 검사
        if (childCount == 0) {

            // This waits for a measured size and a non-empty list; onLayout and addBitmapList both
            // retry.
            if (childViewWidth == 0f || childViewHeight == 0f) return

            if (bitmapList == null || bitmapList?.isEmpty()!!) {
                return
            }

            val list = bitmapList ?: return

            visibleIndex = 0 //초기 인덱스 설정

            // baseImageView
            val params = LayoutParams(
                childViewWidth.toInt(), childViewHeight.toInt())
            baseImageView = FlipBaseImageView(context).apply {
                layoutParams = params
                scaleType = ImageView.ScaleType.FIT_XY
            }.also { addView(it) }

            // animationImageView
            animationImageView = GLImageView(context = context).apply {
                layoutParams = params
                this.setFilter(GLImageMotionBlurFilter(0f))
                // The animated view shows the first bitmap; the base view stays empty until
                // prepareNext.
                this.setImage(list[visibleIndex])
            }.also { addView(it) }

        } else {
            animationImageView?.setFilter(GLImageMotionBlurFilter(0f))
        }
    }

    /**
     * The base image is cleared and the animated view is set back to the first bitmap.
     */
    private fun resetChildView() {
        visibleIndex = 0
        baseImageView?.setImage(null, null)
        bitmapList?.firstOrNull()?.let { animationImageView?.setImage(it) }
    }

    /**
     * 명시적인 시작 시점을 정의해야 한다.
     */
    fun flip(animatorListener: AnimatorListener?) {
        // The flipping flag keeps a second call from restarting a run in progress; it is cleared
        // on the last image, when a requested stop takes effect, and in destroy().
        if (!flipping) {
            this.animatorListener = animatorListener
            animator?.start() //에니메이션 시작
            flipping = true
        }
    }

    // 이미지들 적용하여 animation 준비한다.
    fun addBitmapList(bitmapList: ArrayList<Bitmap>?){
        this.bitmapList = bitmapList
        if (childCount == 0) {
            createChildView()
        }
    }

    // 초기에 animation을 바로 시작하기 위해 사용한다.
    fun animStart(){
        // Posting to the main looper makes start always run on the main thread, whichever thread
        // calls this.
        this.animHandler?.post { this.animator.start() }
    }

    // Flip을 멈춘다. 현재 animation이 끝나고 멈추게 한다.
    fun cancelFlip(){
        // isWantStop is cleared when the stop takes effect at the animation end, and in destroy().
        if(isAnimating){
            isWantStop = true
        }
    }

    /***
     * 애니매이션 별 변화값
     * @param animateOffset의 범위는 (1 ~ 0)
     */
    fun setAnimateOffset(animateOffset: Float) {

        // While the next bitmap loads, stray frames must not move the view back or change its
        // blur.
        if(isCanceledAnimation) return

        // With height 800 and offset 0.5, the view sits at -400 with blur delta 0.35; at offset 0
        // both reach 0.
        animationImageView?.setTranslationY(-1 * childViewHeight * animateOffset)
        animationImageView?.setDelta(0.7f * animateOffset)
    }

    /**
     * animation이 끝난후 애니매이션을 중지한다. 다음 이미지를 설정하기 위해 baseImageView(animation이 이미지 뒤)의 이미지를 교체
     */
    private fun prepareNext() {
        val bitmaps = bitmapList ?: return

        //마지막 이미지이면 애니메이션을 끝내고 초기화한다.
        if (visibleIndex >= bitmaps!!.size - 1) {
            flipping = false
            resetChildView()

            // 에니메이션 종료 처리
            animatorListener?.onAnimationEnd()

            return
        }

        val nextVisibleIndex = visibleIndex + 1

        // The base view takes the shown image first, so it stays visible while the animated view
        // jumps back up and loads the next one.
        baseImageView?.setImage(bitmaps!![visibleIndex], object: FlipBaseImageView.OnImageChangeListener{
            override fun imageChangedInView() {
                animator?.cancel()

                visibleIndex++
                animationImageView?.let {
                    it.setTranslationY(-1 * childViewHeight) // 초기위치 위로 백업
                }

                // 현재 animation이 겹치지 않게끔 약간의 Delay를 준다. 이를 자체적으로 해결하기 위해 cancel state가 필요한다.
                isCanceledAnimation = true
                animHandler.postDelayed({
                    animationImageView?.let {
                        // nextVisibleIndex was taken before the increment, so it equals
                        // visibleIndex here.
                        it.setImage(bitmaps!![nextVisibleIndex], object: ImageLoadListener {
                            override fun onLoaded() {
                                Log.e("animationImageView","onLoaded")
                                isCanceledAnimation = false
                                animStart() // 이미지를 세팅하고 애니매이션 시작
                            }
                        })
                    }

                }, 40)


            }
        })
    }

    fun destroy(){
        bitmapList = null//사용자가 전달하기 원하는 Bitmap을 비워줌.
        animator.cancel()
        animHandler.removeCallbacksAndMessages(null)
        isCanceledAnimation = false
        flipping = false
        // The GL view is released before the children are removed; with childCount back at 0, the
        // next addBitmapList builds new children.
        animationImageView?.destroy()//엄청중요

        isWantStop = false
        removeAllViews()
    }

    interface ImageLoadListener {
        fun onLoaded() {}
    }
}
