/*
 * Animates a preview image between a tapped target view and a full-height overlay in a parent
 * container, and back again. enterTransition reads the target's window position and gets a
 * ClipPathImageView from getPreview, which reuses the view or rebuilds it. It stores the listener
 * and a weak reference under the event id, then runs a 300 ms animator from 0 to 1 that drives the
 * preview, the listener and the header menu behavior. exitTransition runs the same animation from
 * 1 to 0 with the stored listener and clears all three maps when it ends.
 * enterTransitionForceFinish clears the same state at once, without animating. One AtomicBoolean
 * is shared by both directions, so a call made while it is set returns without changing anything.
 */
package com.obnevik.kakaowebtoon.app.event

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.main.MainContentBehavior
import com.obnevik.kakaowebtoon.app.main.recommend.MainRecommendFragment
import com.obnevik.kakaowebtoon.customview.widget.ClipPathImageView
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import com.obnevik.kakaowebtoon.env.R as WEBTOON_R

object EventTransitionManager {
    /**
     * Shared by every enter animation. Exit passes the raw linear value instead.
     */
    private val decelerateInterpolator = DecelerateInterpolator()
    /**
     * Weak references keep this map from holding the view alive. Finished entries are set to null,
     * not removed.
     */
    internal val previewMap = HashMap<Long, WeakReference<View>?>()
    /**
     * exitTransition takes a null entry to mean there is nothing to reverse, and only hides the
     * preview.
     */
    internal val listenerMap = HashMap<Long, TransitionListener?>()
    /**
     * Holds the parent height and bottom navigation inset the preview was built for, keyed by
     * event. getPreview rebuilds the view when either value differs or the entry is null.
     */
    internal val previewSizeMap = HashMap<Long, Pair<Int, Int>?>()

    /**
     * Claimed with getAndSet(true) at the start of a transition. It is released only when an
     * animation ends or by enterTransitionForceFinish.
     */
    private val isTransitionStart = AtomicBoolean()
    private const val DEBUG = false
    private const val TAG = "EventTransitionManager"
    private const val transitionTime = 300L

    interface TransitionListener {
        fun applySpecificPath(preview: ClipPathImageView, viewLeft: Float, viewTop: Float, viewBottom: Float)
        fun updateOnAnimation(offset: Float)
        fun onEnterTransitionEnd(eventId: Long, previewImageUrl: String?, previewBgColor: Int)
        fun onExitTransitionEnd()
    }

    /**
     * With a null eventId nothing happens. If the weak reference is gone, the preview is looked up
     * by id in the container. The menu is reset to offset 0 and the listener gets its exit
     * callback, so the caller ends in the closed state.
     */
    fun enterTransitionForceFinish(eventId: Long?, previewContainer: ViewGroup?, mainHeaderGroup: GroupAnimation? = null) {
        eventId ?: return
        (previewMap[eventId]?.get() ?: previewContainer?.findViewById<View>(R.id.previewContainer))?.let {
            it.alpha = 0.0f
            it.visibility = View.GONE
        }

        (mainHeaderGroup?.parent as? ConstraintLayout)?.let { parent ->
            (parent.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
                (it.behavior as? MainContentBehavior)?.menuHideOrShow(parent, 0f)
            }
        }

        listenerMap[eventId]?.onExitTransitionEnd()
        listenerMap[eventId] = null
        previewMap[eventId] = null
        previewSizeMap[eventId] = null
        // Releasing the flag lets the next enterTransition or exitTransition run, even if an
        // animation was left pending.
        isTransitionStart.set(false)
    }

    fun enterTransition(fragment: Fragment, eventId: Long, previewParent: ViewGroup?, previewImageUrl: String?, previewBgColor: Int, targetView: View?, mainHeaderGroup: GroupAnimation? = null, enterTransitionListener: TransitionListener, mainBottomGroup: ConstraintLayout? = null) {
        targetView ?: return
        previewParent ?: return
        // The first caller claims the flag. A concurrent call returns before any view or map is
        // touched.
        if (isTransitionStart.getAndSet(true)) {
            return
        }

        val locations = IntArray(2)
        // Window coordinates are used for the target's left and top, which are stored on the
        // preview and passed to applySpecificPath.
        targetView.getLocationInWindow(locations)
        val targetViewLeft = locations[0].toFloat()
        val targetViewTop = locations[1].toFloat()
        // Example: a top of 400 and a measured height of 300 give a bottom of 700.
        val targetViewBottom = targetViewTop + targetView.measuredHeight
        // the image matrix is placed at the target view's position, shifted down by 1dp
        val m = (targetView as? ImageView)?.apply { this }?.let { imageView ->
            Matrix(imageView.imageMatrix).apply { this }?.also {
                // The translation is post-concatenated onto a copy of the target's matrix, so any
                // existing scale or offset is kept. A target that is not an ImageView gives null,
                // and the preview keeps its own matrix.
                it.postTranslate(targetViewLeft, locations[1] + 1f.dpToPx)
            }
        }

        // Picks which curve both the alpha and the clip offset follow for the whole animation.
        val isMainRecommend = fragment is MainRecommendFragment
        // All geometry is set while alpha is 0, so nothing shows before the first animation frame.
        val preview = getPreview(previewParent, eventId).apply {
            targetViewWidth = targetView.measuredWidth
            targetDrawableWidth = targetViewWidth.toFloat()
            this.targetViewTop = targetViewTop
            this.targetViewLeft = targetViewLeft
            alpha = 0f
            setBackgroundColor(previewBgColor)
            setFrameColor(resources.colorFromId(WEBTOON_R.color.window_background))
            m?.also {
                imageMatrix = it
            }
        }
        // These are registered before the animation starts, so exitTransition and
        // enterTransitionForceFinish can find them even in the middle of an animation.
        listenerMap[eventId] = enterTransitionListener
        previewMap[eventId] = WeakReference(preview)
        /**
         * for HomeEventBannerFragment
         */
        enterTransitionListener.applySpecificPath(preview, targetViewLeft, targetViewTop, targetViewBottom)

        preview.visibility = View.VISIBLE
        preview.setAnimateOffset(0.0f)

        // The image load is only started here. The animation begins right away and does not wait
        // for it.
        ImageManager.loadImageIntoImageView(previewImageUrl, preview, ImageManager.Type.WEBP)

        val parent = mainHeaderGroup?.parent as? ConstraintLayout
        // If the header's parent is not a ConstraintLayout with a MainContentBehavior, the value
        // is null and the menu is left alone.
        val coordinatorBehavior = (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? MainContentBehavior

        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { a ->
                val offset = a.animatedValue as Float
                // Decelerate with the default factor maps t to 1-(1-t)^2. For example, 0.5 becomes
                // 0.75.
                val di = decelerateInterpolator.getInterpolation(offset)
                // The listener and the preview get the decelerated value. The menu behavior below
                // gets the raw linear offset.
                enterTransitionListener.updateOnAnimation(di)

                if (isMainRecommend) {
                    animateForMainRecommend(preview, di)
                } else {
                    animateForOther(preview, di)
                }

                // 몰래보기 메뉴 enter transition 효과 추가
                coordinatorBehavior?.menuHideOrShow(parent, offset)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    enterTransitionListener.onEnterTransitionEnd(eventId, previewImageUrl, previewBgColor)
                    // The flag is cleared only after the listener has handled the end of the enter
                    // transition.
                    isTransitionStart.set(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            duration = transitionTime
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * The preview stays invisible until offset 0.2. After that, (offset-0.2)*1.25 stretches the
     * rest onto 0..1, so 0.6 gives 0.5 and 1.0 gives 1.0. The frame always follows the unmapped
     * offset.
     */
    private fun animateForMainRecommend(preview: ClipPathImageView, offset: Float) {
        if (offset >= 0.2f) {
            preview.alpha = 1f
            preview.setAnimateOffset((offset - 0.2f) * 1.25f)
        } else {
            preview.alpha = 0f
        }
        preview.animateFrame(offset)
    }

    /**
     * Over the first 20%, alpha rises as offset*5 (0.1 gives 0.5) while the clip and image stay at
     * 0. After that, alpha is 1 and both use the same 0.2..1 to 0..1 remapping as the
     * main-recommend curve.
     */
    private fun animateForOther(preview: ClipPathImageView, offset: Float) {
        if (offset < 0.2f) {
            preview.alpha = offset * 5
            preview.setAnimateOffset(0.0f, false)
            preview.animateImage(0f)
        } else {
            preview.alpha = 1f
            preview.setAnimateOffset((offset - 0.2f) * 1.25f, false)
            preview.animateImage((offset - 0.2f) * 1.25f)
        }
        preview.animateFrame(offset)
    }

    /**
     * An existing view with the preview id is reused only if it matches the stored size for this
     * event. Because finished transitions set the entry to null, the next call for that event
     * rebuilds the view.
     */
    private fun getPreview(previewParent: ViewGroup, eventId: Long): ClipPathImageView {
        val previewSize = previewSizeMap[eventId]
        var preview = previewParent.findViewById<ClipPathImageView>(R.id.id_home_preview)

        // When root insets are not available, such as before the view is attached, the inset
        // counts as 0.
        val bottomSafeArea = ViewCompat.getRootWindowInsets(previewParent)?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        val height = previewParent.measuredHeight

        if (previewSize == null || previewSize.first != height || previewSize.second != bottomSafeArea) {
            if (preview != null) {
                previewParent.removeView(preview)
                preview = null
            }
        }

        if (preview == null) {
            val context = previewParent.context
            // From API 35, the navigation bar inset is taken off the height. Example: 2400 minus
            // 48 gives 2352. On earlier versions the full height is used.
            val targetHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) height - bottomSafeArea else height
            preview = ClipPathImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight)
                scaleType = ImageView.ScaleType.MATRIX
                elevation = 0.0f
                id = R.id.id_home_preview
            }
            previewParent.addView(preview)

            // The raw height is stored, not targetHeight, because the next comparison is against
            // previewParent.measuredHeight.
            previewSizeMap[eventId] = Pair(height, bottomSafeArea)
        }
        // This is set on every call, so a reused view gets it as well.
        preview.useImageFadeOut = true
        return preview
    }

    /**
     * The enterOnMainRecommend flag passed in should match the curve that enter used, since it
     * selects which animate function reverses the preview.
     */
    fun exitTransition(eventId: Long, previewParent: ViewGroup, mainHeaderGroup: GroupAnimation? = null, enterOnMainRecommend: Boolean = false, mainBottomGroup: ConstraintLayout? = null) {
        val parent = mainHeaderGroup?.parent as? ConstraintLayout
        val bh = (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? MainContentBehavior
        val preview = getPreview(previewParent, eventId)
        val listener = listenerMap[eventId]
        // Without a registered listener, the image is cleared and the preview hidden. There is no
        // animation and the transition flag is not touched.
        if (listener == null) {
            preview.setImageResource(0)
            preview.visibility = View.GONE
            return
        }
        if (isTransitionStart.getAndSet(true)) {
            return
        }
        // The preview starts fully opaque because the offset runs downward from 1.
        preview.alpha = 1f

        // No decelerate is applied here. The raw offset goes to the listener and the preview, so
        // the non-recommend curve fades out over the final 20%.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { a ->
                val offset = a.animatedValue as Float

                listener.updateOnAnimation(offset)

                if (enterOnMainRecommend) {
                    animateForMainRecommend(preview, offset)
                } else {
                    animateForOther(preview, offset)
                }

                // 몰래보기 메뉴 exit transition 효과 추가
                bh?.menuHideOrShow(parent, offset)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The preview is reset so that a reused view starts from a zero offset. The
                    // maps are cleared so that exitTransition, if called again, takes the
                    // no-listener path.
                    preview.setAnimateOffset(0.0f)
                    preview.alpha = 0f
                    listener.onExitTransitionEnd()
                    listenerMap[eventId] = null
                    previewMap[eventId] = null
                    previewSizeMap[eventId] = null
                    isTransitionStart.set(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            duration = transitionTime
            interpolator = LinearInterpolator()
            start()
        }
    }
}
