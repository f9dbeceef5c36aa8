/*
 * Animates a theme thumbnail from its place on screen into a full-width preview view, then tracks
 * each theme's transition callbacks until the opened screen returns or the fragment is destroyed.
 * enterTransition measures the target image in window coordinates, finds or creates the preview,
 * loads the image with Glide, and starts the grow animation on the preview's first pre-draw.
 * Listeners and previews are kept in two maps keyed by theme id. PreScreenLifecycleObserver
 * replays the restore callbacks and clears both maps after a pause and a resume, or on destroy.
 */
package net.daum.android.webtoon.ui.crm.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.ActivityTransitionListener
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.ui.StatusBarManager

class CrmThemeTransitionManager {
    /**
     * Used by both the animator and the extra easing of translationX; a factor below 1 gives a
     * milder deceleration than the default.
     */
    private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(0.8f)
    /**
     * Set when an enter transition starts and cleared when its animation ends or is aborted, so
     * taps during a transition are ignored.
     */
    private val isEnterThemePage = AtomicBoolean(false)
    /**
     * A repeated theme id overwrites the earlier entry.
     */
    private val listenerMap = HashMap<Long, ActivityTransitionListener>()
    private val previewMap = HashMap<Long, View>()

    fun enterTransition(fragment: Fragment, data: MainTopViewData.TopTargetPromotion, targetView: ImageView, previewParent: ViewGroup?, enterTransitionListener : EnterTransitionListener) {

        // When this returns false the call stops here.
        val isLogin = DialogUtils.showLoginPopupForTPS(fragment)
        if (isLogin.not())
            return

        val lifecycle = fragment.lifecycle

        enterTransition(lifecycle, data.themeId, data.thumbnailImageUrl, targetView, previewParent, enterTransitionListener)

    }

    private fun enterTransition(lifecycle: Lifecycle, themeId: Long, previewImageUrl: String?, targetView: ImageView, previewParent: ViewGroup?, enterTransitionListener: EnterTransitionListener) {

        if (previewParent == null) return //check null before set true
        // getAndSet returns the old value, so only a caller that finds the flag clear continues.
        if (isEnterThemePage.getAndSet(true)) return

        // The target image is hidden while the preview animates and shown again at the end, and
        // content alpha follows 1 - offset: at offset 0.3, content is at 0.7.
        val listener = object : ActivityTransitionListener(){
            override fun onActivityTransitionPreStart() {
            }
            override fun onActivityTransitionStart(enter: Boolean) {
                targetView.alpha = 0.0f
            }

            override fun onActivityTransitionAnimate(preView: View, offset: Float) {
                enterTransitionListener.setContentAlpha(1.0f - offset)
            }

            override fun onActivityTransitionEnd(enter: Boolean) {
                targetView.alpha = 1.0f
                if(enter)
                    // targetViewRect is the listener's own rect, filled in below before the
                    // animation starts; it is reported only on enter.
                    enterTransitionListener.onActivityTransitionEnd(targetViewRect)
            }

            override fun onActivityTransitionRestore() {
                enterTransitionListener.setContentAlpha(1.0f)
            }

        }

        // Target bounds in window coordinates, widened by its horizontal scale; e.g. location
        // (100, 300), measured 200x150 and scale 1 give Rect(100, 300, 300, 450).
        val scale = targetView.scaleX
        val location = IntArray(2)
        targetView.getLocationInWindow(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        val right = (location[0]) + (targetView.measuredWidth) * scale
        val bottom = (location[1]) + (targetView.measuredHeight) * scale
        val rect = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        listener.targetViewRect.set(rect)


        val preview: ImageView = getPreview(previewParent)
        preview.visibility = View.VISIBLE

        preview.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Returning false cancels this frame, so the full-size preview is not drawn before
                // its start scale and translation are set.
                preview.viewTreeObserver.removeOnPreDrawListener(this)
                showEnterAnimation(rect, preview as ImageView, listener)
                return false
            }
        })

        GlideManager.getInstance().loadImageIntoImageView(previewImageUrl, preview, dontTransition = true)

        lifecycle.addObserver(PreScreenLifecycleObserver(themeId, preview))

        listenerMap[themeId] = listener
        previewMap[themeId] = preview as ImageView

        listener.onActivityTransitionPreStart()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getPreview(previewParent: ViewGroup): ImageView {
        // An existing child with the preview id is reused, so repeated transitions share one view.
        var preview = previewParent.findViewById<ImageView>(R.id.id_theme_preview)
        if(preview == null) {
            preview = AppCompatImageView(previewParent.context)
            val previewHeightLayoutParam = previewParent.resources.getDimensionPixelSize(R.dimen.webtoon_home_preview_height)
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, previewHeightLayoutParam)
            // Only the top margin is set, to 214dp in pixels.
            params.setMargins(params.leftMargin, preview.resources.getDipToPx(214f).roundToInt(), params.rightMargin, params.bottomMargin)
            preview.setLayoutParams(params)
            preview.scaleType = ImageView.ScaleType.FIT_CENTER
            preview.setElevation(10f)
            preview.id = R.id.id_theme_preview

            previewParent.addView(preview)

            if(previewParent is ConstraintLayout) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(previewParent)
                constraintSet.constrainDefaultWidth(preview.id, 0)
                constraintSet.applyTo(previewParent)
            }
        }
        return preview
    }

    /**
     * enter transition
     */
    internal fun showEnterAnimation(targetViewRect: Rect, preview: ImageView, listener: ActivityTransitionListener) {

        // Shrinks the preview to the target's height; e.g. 150 / 600 gives 0.25. A zero preview
        // height makes the scale infinite, and then the flag is cleared and nothing animates.
        val scale = targetViewRect!!.height().toFloat() / preview.height
        if (scale > java.lang.Float.MAX_VALUE || scale == Float.POSITIVE_INFINITY) {
            isEnterThemePage.set(false)
            return
        }

        // With the pivot at the horizontal centre, this lines up the two centres; e.g. target left
        // 100 and width 200, with preview left 0 and width 1080, give 100 - 0 - 440 = -340.
        val transX = targetViewRect!!.left - preview.left - ((preview.width - targetViewRect!!.width())/2)
        // The pivot is the top edge, so the preview's top starts at the target's top minus the
        // status bar height.
        val transY = targetViewRect!!.top - preview.top - StatusBarManager.getInstance().getStatusBarHeightForKikkat()

        preview.scaleX = scale
        preview.scaleY = scale
        preview.pivotX = (preview.measuredWidth/2).toFloat()
        preview.pivotY = 0f
        preview.translationX = transX.toFloat()
        preview.translationY = transY.toFloat()

        // Over 350 ms both translations shrink to zero and the scale grows to 1; e.g. at offset
        // 0.5, scale 0.25 becomes 0.625 and transY -360 becomes -180.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { va ->
            val offset = va.animatedValue as Float
            listener.onActivityTransitionAnimate(preview, offset)

            // The decelerate curve is applied again on top of the animator's own interpolation, so
            // horizontal movement runs ahead of vertical.
            preview.translationX = transX * (1- DECELERATE_INTERPOLATOR.getInterpolation(offset))
            preview.translationY = transY * (1 - offset)
            preview.scaleX = scale + (1 - scale) * offset
            preview.scaleY = scale + (1 - scale) * offset
        }
        animator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                listener.onActivityTransitionStart(true)
            }

            override fun onAnimationEnd(animation: Animator?) {
                listener.onActivityTransitionEnd(true)
                isEnterThemePage.set(false)
            }
        })
        animator.interpolator = DECELERATE_INTERPOLATOR
        animator.duration = 350
        animator.start()

    }

    fun setDisableExitAnimation(themeId: Long) {
        // Has no effect when no listener is stored for the id.
        listenerMap[themeId]?.useExitAnimation = false
    }

    fun isDisableExitAnimation(themeId: Long) : Boolean{
        // True both when the exit animation was turned off and when no listener is stored.
        return listenerMap[themeId]?.let {
            !it.useExitAnimation
        } ?: true
    }


    /**
     * Hides the target image, resets the content alpha to 1 and hides the preview;
     * restoreAnimationEnd then shows the target again without notifying EnterTransitionListener,
     * because enter is false.
     */
    fun restoreAnimationStart(themeId: Long) {
        listenerMap[themeId]?.let {
            it.onActivityTransitionStart(false)
            it.onActivityTransitionRestore()
            previewMap[themeId]?.visibility = View.GONE
        }
    }

    fun restoreAnimationEnd(themeId: Long) {
        listenerMap[themeId]?.let {
            it.onActivityTransitionEnd(false)
        }
    }

    /**
     * isEnterPause turns true on pause, so the next start and resume are treated as the return
     * from the opened screen.
     */
    class PreScreenLifecycleObserver(val themeId: Long, private val preview: ImageView) : DefaultLifecycleObserver {

        private var isEnterPause = false

        override fun onStart(owner: LifecycleOwner) {
            if (isEnterPause) {
                preview.visibility = View.GONE
                preview.setImageResource(0)
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            if (isEnterPause) {
                isEnterPause = false
                // The flag is reset and the observer removed first, so this block runs once.
                owner.lifecycle.removeObserver(this)

                val listener = getInstance().listenerMap[themeId] ?: return
                // A visible preview means onStart did not run after the pause, so the restore is
                // done here.
                if (preview.visibility != View.GONE) {
                    //restore animation : preview 존재
                    preview.visibility = View.GONE
                    preview.setImageResource(0)
                    listener.onActivityTransitionStart(false)
                    listener.onActivityTransitionRestore()
                }

                //확장이 이루어졌는데, Anim이 전혀 설정되어있지않는경우 || 비정상 개행 종료
                if (getInstance().isDisableExitAnimation(themeId)) {
                    listener.onActivityTransitionStart(false)
                    listener.onActivityTransitionRestore()
                }

                // Runs whenever a listener was found; it shows the target image, and then both
                // entries are dropped.
                listener.onActivityTransitionEnd(false)
                getInstance().listenerMap.remove(themeId)
                getInstance().previewMap.remove(themeId)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            isEnterPause = true
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        /**
         * Cleans up when the fragment is destroyed before a pause and resume pair.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            preview.setImageResource(0)
            getInstance().listenerMap.remove(themeId)
            getInstance().previewMap.remove(themeId)
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * setContentAlpha receives 1 - offset during the animation; onActivityTransitionEnd receives
     * the target's window rect when the enter animation finishes.
     */
    interface EnterTransitionListener{
        fun setContentAlpha(alpha : Float)
        fun onActivityTransitionEnd(targetViewRect: Rect)
    }

    /**
     * Provides the shared instance that the observer reaches through getInstance().
     */
    companion object: SingletonHolder<CrmThemeTransitionManager>({CrmThemeTransitionManager()}) {
        const val TAG = "CrmThemeTM"
        const val DEBUG = false
    }
}
