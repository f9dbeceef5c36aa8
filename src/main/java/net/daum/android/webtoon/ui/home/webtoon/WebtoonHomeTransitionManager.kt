/*
 * Animates a tapped webtoon thumbnail into a preview image and background so the webtoon home
 * appears to grow out of it, and keeps per-webtoon state so the calling screen can be put back
 * when the user returns. The public enterTransition overloads run the age check. The private one
 * then records the thumbnail's window rect and creates or reuses the preview views inside
 * previewParent. On the preview's first pre-draw it runs the scale and translate animation and
 * starts preloading home data. The listener and preview are stored in maps keyed by webtoon id,
 * and PreScreenLifecycleObserver clears them on resume-after-pause or destroy. One AtomicBoolean
 * stops a second enter transition from starting while one is running.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import java.util.concurrent.atomic.AtomicBoolean

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.ActivityTransitionListener
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.customview.widget.FitWidthImageView
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonHelper
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.widget.LogImageView

/**
 * Singleton reached through the companion's instance, so every screen shares the same maps and
 * in-progress flag.
 */
class WebtoonHomeTransitionManager private constructor() {

    interface WebtoonTransitionListener {
        fun showWebtoonHome(targetView: ImageView, webtoonInfo: WebtoonCommonInfo)
    }

    /**
     * Implemented by the calling screen: it gets 1 minus the animation progress through
     * setContentAlpha and is reset to 1 on restore; onActivityTransitionEnd receives the thumbnail
     * rect once the enter animation finishes.
     */
    interface EnterTransitionListener {
        fun onActivityTransitionEnd(targetViewRect: Rect)

        fun setContentAlpha(alpha: Float)
    }

    /**
     * Attached to the lifecycle of the screen that started the transition; it does nothing until
     * that screen has paused, then tears the transition down when the screen comes back, and
     * always does so on destroy.
     */
    class PreScreenLifecycleObserver(val webtoonId: Long, private val preview: ImageView) : DefaultLifecycleObserver {

        /**
         * androidx replays onStart/onResume to an observer added to an already started owner, so
         * this stays false until a real onPause and those replayed calls are ignored.
         */
        private var isEnterPause = false

        override fun onStart(owner: LifecycleOwner) {
            if (isEnterPause) {
                // Hides the preview and drops its drawable before the returning screen is visible
                // again.
                preview.visibility = View.GONE
                preview.setImageResource(0)
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            if (isEnterPause) {
                isEnterPause = false
                owner.lifecycle.removeObserver(this)

                val listener = instance.listenerMap[webtoonId] ?: return
                // Catches a pause followed by resume without a stop, where onStart did not run and
                // the preview is still showing.
                if (preview.visibility != View.GONE) {
                    preview.visibility = View.GONE
                    preview.setImageResource(0)

                    listener.onActivityTransitionStart(false)
                    listener.onActivityTransitionRestore()
                }

                if (instance.isDisableExitAnimation(webtoonId)) {
                    listener.onActivityTransitionStart(false)
                    listener.onActivityTransitionRestore()
                }

                // End with enter = false puts the thumbnail back to alpha 1 and hides the
                // background; removing the entries afterwards lets a later enterTransition for
                // this id start fresh instead of taking the already-registered branch.
                listener.onActivityTransitionEnd(false)
                instance.previewBg = null
                instance.listenerMap.remove(webtoonId)
                instance.previewMap.remove(webtoonId)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            isEnterPause = true
        }

        /**
         * Clears state whether or not the screen ever paused, so nothing keyed to this id outlives
         * the screen.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            preview.setImageResource(0)

            instance.previewBg = null
            instance.listenerMap.remove(webtoonId)
            instance.previewMap.remove(webtoonId)
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Claimed by getAndSet in enterTransition and released when the animation ends, when the
     * preview height makes the scale infinite, or when a transition for the id is already
     * registered.
     */
    private val isEnterWebtoonHome = AtomicBoolean(false)
    /**
     * An entry here means a transition for that webtoon id is active and not yet restored; the
     * listener also carries the useExitAnimation flag.
     */
    private val listenerMap = HashMap<Long, ActivityTransitionListener>()
    private val previewMap = HashMap<Long, View>()

    /**
     * Reset to false at the start of each new transition and set to true by the preload callback,
     * even when it reports an error.
     */
    var isLoadedHomeData: Boolean = false
        private set
    /**
     * Full-screen background view from getPreview; fades in with the animation offset and is
     * hidden and nulled on restore or on a non-enter end.
     */
    var previewBg: ImageView? = null

    /**
     * Does nothing when no transition is registered for the id.
     */
    fun setDisableExitAnimation(webtoonId: Long) {
        val listener = listenerMap[webtoonId]
        if (listener != null) {
            listener.useExitAnimation = false
        }
    }

    /**
     * An unregistered id counts as disabled, so callers get true when there is no listener.
     */
    fun isDisableExitAnimation(webtoonId: Long): Boolean {
        val listener = listenerMap[webtoonId]
        return if (listener != null) {
            !listener.useExitAnimation
        } else {
            true
        }
    }

    /**
     * Hides the thumbnail, resets the caller's content alpha to 1, removes the background and
     * hides the preview; map entries stay, and restoreAnimationEnd is what brings the thumbnail
     * back to alpha 1.
     */
    fun restoreAnimationStart(webtoonId: Long) {
        val listener = listenerMap[webtoonId] ?: return
        listener.onActivityTransitionStart(false)
        listener.onActivityTransitionRestore()
        previewMap[webtoonId]?.visibility = View.GONE
    }

    fun restoreAnimationEnd(webtoonId: Long) {
        val listener = listenerMap[webtoonId] ?: return
        listener.onActivityTransitionEnd(false)
    }

    /**
     * Looks views up by fixed ids in previewParent so repeated transitions reuse them; the
     * background is only shown when backgroundImage is non-empty and is created at alpha 0 so the
     * animation fades it in, with -1 meaning no background color.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getPreview(previewParent: ViewGroup, backgroundImage: String? = null, backgroundColor: Int = -1): ImageView {
        if (!TextUtils.isEmpty(backgroundImage)) {
            var view = previewParent.findViewById<FitWidthImageView>(R.id.id_home_preview_bg)
            if (view == null) {
                val context = previewParent.context
                view = FitWidthImageView(context)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                view.scaleType = ImageView.ScaleType.MATRIX
                view.id = R.id.id_home_preview_bg
                view.alpha = 0.0f
                if (backgroundColor != -1) {
                    view.setBackgroundColor(backgroundColor)
                }

                previewParent.addView(view)
                if (previewParent is ConstraintLayout) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(previewParent)
                    constraintSet.constrainDefaultWidth(view.id, ConstraintSet.MATCH_CONSTRAINT)

                    constraintSet.applyTo(previewParent)
                }
            }

            previewBg = view
            // A parent that fits system windows gets the same setting as status bar usability;
            // otherwise the background's setTransY gets the negative status bar height.
            if (previewParent.fitsSystemWindows) {
                view.fitsSystemWindows = StatusBarManager.getInstance().isStatusBarUsable
            } else {
                view.setTransY(-StatusBarManager.getInstance().getStatusBarHeight().toFloat())
            }

            view.visibility = View.VISIBLE
            // Set on every call because the view is reused and may still carry the previous
            // webtoon's color.
            view.setBackgroundColor(if (backgroundColor != -1) backgroundColor else Color.TRANSPARENT)
            GlideManager.getInstance().loadImageIntoImageView(
                    backgroundImage,
                    view)
        }

        // Fixed-height preview with elevation 10 so it is drawn above its siblings while it
        // animates.
        var view = previewParent.findViewById<ImageView>(R.id.id_home_preview)
        if (view == null) {
            val context = previewParent.context
            view = LogImageView(context)
            val height = view.resources.getDimensionPixelSize(R.dimen.webtoon_home_preview_height)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            view.elevation = 10f
            view.id = R.id.id_home_preview

            previewParent.addView(view)
            if (previewParent is ConstraintLayout) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(previewParent)
                constraintSet.constrainDefaultWidth(view.id, ConstraintSet.MATCH_CONSTRAINT)

                constraintSet.applyTo(previewParent)
            }
        }
        return view
    }

    /**
     * Stops quietly when the age check fails, which may show a popup instead.
     */
    fun enterTransition(activity: FragmentActivity,
                        webtoonCommonInfo: WebtoonCommonInfo,
                        targetView: ImageView,
                        previewParent: ViewGroup?,
                        enterTransitionListener: EnterTransitionListener,
                        offsetTopAndBottom: Int = 0) {
        if (!DialogUtils.checkAdultWithPopup(activity, activity.supportFragmentManager, webtoonCommonInfo.ageGrade)) {
            return
        }
        enterTransition(activity.lifecycle,
                webtoonCommonInfo.contentId,
                webtoonCommonInfo.thumbnailImage,
                targetView,
                previewParent,
                enterTransitionListener,
                offsetTopAndBottom,
                webtoonCommonInfo.backgroundImage,
                webtoonCommonInfo.backgroundColor)
    }

    fun enterTransition(fragment: Fragment,
                        webtoonCommonInfo: WebtoonCommonInfo,
                        targetView: ImageView,
                        previewParent: ViewGroup?,
                        enterTransitionListener: EnterTransitionListener,
                        offsetTopAndBottom: Int = 0) {
        if (!DialogUtils.checkAdultWithPopup(fragment, fragment.fragmentManager, webtoonCommonInfo.ageGrade)) {
            return
        }
        enterTransition(fragment.lifecycle,
                webtoonCommonInfo.contentId,
                webtoonCommonInfo.thumbnailImage,
                targetView,
                previewParent,
                enterTransitionListener,
                offsetTopAndBottom,
                webtoonCommonInfo.backgroundImage,
                webtoonCommonInfo.backgroundColor)
    }

    /**
     * A null previewParent short-circuits before getAndSet, so it returns without taking the
     * in-progress flag.
     */
    private fun enterTransition(lifecycle: Lifecycle,
                                webtoonId: Long,
                                previewImageUrl: String?,
                                targetView: ImageView,
                                previewParent: ViewGroup?,
                                enterTransitionListener: EnterTransitionListener,
                                offsetTopAndBottom: Int = 0,
                                backgroundImage: String? = null,
                                backgroundColor: Int = -1) {
        if (previewParent == null || isEnterWebtoonHome.getAndSet(true)) {
            return
        }
        val listener = object : ActivityTransitionListener() {
            override fun onActivityTransitionPreStart() {}

            override fun onActivityTransitionStart(enter: Boolean) {
                targetView.alpha = 0.0f
            }

            // Offset runs 0 to 1, so at 0.25 the caller's content has alpha 0.75 and the
            // background 0.25.
            override fun onActivityTransitionAnimate(preView: View, offset: Float) {
                enterTransitionListener.setContentAlpha(1 - offset)
                previewBg?.alpha = offset
            }

            override fun onActivityTransitionEnd(enter: Boolean) {
                targetView.alpha = 1.0f

                if (enter) {
                    enterTransitionListener.onActivityTransitionEnd(targetViewRect)
                } else {
                    previewBg?.visibility = View.GONE
                    previewBg = null
                }
            }

            override fun onActivityTransitionRestore() {
                enterTransitionListener.setContentAlpha(1.0f)
                previewBg?.visibility = View.GONE
                previewBg = null
            }
        }

        // A transition for this webtoon is already registered: restore instead of starting a new one
        val exitListener = listenerMap[webtoonId]
        if (exitListener != null) {
            // The new listener is used only to put the thumbnail and content back, and the flag is
            // released so later taps are not blocked.
            listener.onActivityTransitionEnd(true)
            listener.onActivityTransitionRestore()
            isEnterWebtoonHome.set(false)
            return
        }
        isLoadedHomeData = false

        // scaleX is applied to both width and height: at window position (100, 200), measured
        // 300x400 and scale 0.9, right is 370 and bottom 560, and then both top and bottom are
        // shifted by offsetTopAndBottom.
        val scale = targetView.scaleX

        val xy = IntArray(2)
        targetView.getLocationInWindow(xy)

        val left = xy[0]
        val top = xy[1]
        val right = xy[0] + targetView.measuredWidth * scale
        val bottom = xy[1] + targetView.measuredHeight * scale

        val rect = Rect(left, top + offsetTopAndBottom, right.toInt(), bottom.toInt() + offsetTopAndBottom)
        listener.targetViewRect.set(rect)

        val preview = getPreview(previewParent, backgroundImage, backgroundColor)
        preview.visibility = View.VISIBLE
        // Waits until the preview is laid out so its height, left and top are real, and removes
        // itself so the animation and the preload start exactly once.
        preview.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                preview.viewTreeObserver.removeOnPreDrawListener(this)

                showWebtoonHomeEnterAnimation(rect, preview, listener)
                loadWebtoonHomeData(webtoonId)

                return true
            }
        })
        GlideManager.getInstance().loadImageIntoImageView(previewImageUrl, preview, dontTransition = true)
        lifecycle.addObserver(PreScreenLifecycleObserver(webtoonId, preview))

        // Registered after the observer is attached, and read later by the observer, by the
        // restore methods and by the already-registered check above.
        listenerMap[webtoonId] = listener
        previewMap[webtoonId] = preview

        listener.onActivityTransitionPreStart()
    }

    /**
     * Places the preview over the thumbnail and animates it back to its laid-out position and
     * size. The scale is the rect height over the preview height: 300 over 600 gives 0.5, which is
     * 0.75 halfway through the animation.
     */
    internal fun showWebtoonHomeEnterAnimation(targetViewRect: Rect, preview: ImageView, listener: ActivityTransitionListener) {
        val scaleHeight = targetViewRect.height().toFloat() / preview.height

        // Only true when the preview height is 0; the flag is released and no animation runs.
        if (scaleHeight > Float.MAX_VALUE || scaleHeight == Float.POSITIVE_INFINITY) {
            isEnterWebtoonHome.set(false)
            return
        }

        // With pivotX at the center, this lines up the two centers: rect left 40 and width 200
        // against a preview at left 0 and width 1080 gives 40 minus 440, or -400, putting the
        // preview center at 140, the rect's center.
        val translationX = targetViewRect.left - preview.left - (preview.width - targetViewRect.width()) / 2
        // pivotY is 0 so scaling keeps the top edge fixed, and the tops are matched with the
        // getStatusBarHeightForKikkat value taken off.
        val translationY = targetViewRect.top - preview.top - StatusBarManager.getInstance().getStatusBarHeightForKikkat()

        preview.scaleX = scaleHeight
        preview.scaleY = scaleHeight
        preview.pivotX = (preview.measuredWidth / 2).toFloat()
        preview.pivotY = 0f
        preview.translationX = translationX.toFloat()
        preview.translationY = translationY.toFloat()

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            listener.onActivityTransitionAnimate(preview, value)

            // The value is already decelerated by the animator, and X passes through the
            // interpolator again, so horizontal motion settles faster than vertical; scale goes
            // linearly from scaleHeight to 1.
            preview.translationX = translationX * (1f - DECELERATE_INTERPOLATOR.getInterpolation(value))
            preview.translationY = translationY * (1f - value)
            preview.scaleX = (1f - scaleHeight) * value + scaleHeight
            preview.scaleY = (1f - scaleHeight) * value + scaleHeight
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                listener.onActivityTransitionStart(true)
            }

            // Gives the caller the thumbnail rect through end with enter = true, then releases the
            // in-progress flag.
            override fun onAnimationEnd(animation: Animator) {
                listener.onActivityTransitionEnd(true)

                isEnterWebtoonHome.set(false)
            }
        })
        animator.interpolator = DECELERATE_INTERPOLATOR
        animator.duration = 350
        animator.start()
    }

    /**
     * A preload error is only logged; the data is still marked loaded and the event is posted, so
     * anything waiting on it goes ahead either way.
     */
    internal fun loadWebtoonHomeData(webtoonId: Long) {
        HomeWebtoonHelper.preLoadHomeWebtoon(webtoonId = webtoonId,
                callback = {
                    if (null != it) {
                        Logger.error(null, it)
                    }
                    isLoadedHomeData = true
                    RxBus.getInstance().post(RxEvent.WebtoonHomeDataLoad())
                })
    }

    private object Holder {
        val INSTANCE = WebtoonHomeTransitionManager()
    }

    companion object {
        const val DEBUG = false
        const val TAG = "TransitionManager"

        private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1f)
        /**
         * Used both as the animator's interpolator and again for the horizontal easing in the
         * update listener.
         */
        internal val DECELERATE_INTERPOLATOR = DecelerateInterpolator(0.8f)
        private val DECELERATE_INTERPOLATOR2 = DecelerateInterpolator(1f)

        val instance: WebtoonHomeTransitionManager by lazy { Holder.INSTANCE }
    }
}
