/*
 * Animates a webtoon thumbnail into a larger preview image placed in a parent layout, and starts
 * loading the entry home data for that webtoon at the same moment. A single shared instance keeps,
 * per webtoon id, the transition listener and the preview view, plus the latest loaded info or an
 * error flag. enterTransition measures the tapped view in window coordinates, adds or reuses the
 * preview, and runs the animation and the data request on the preview's first pre-draw. A
 * lifecycle observer hides the preview and drops the map entries when the caller resumes after a
 * pause, or when it is destroyed. An atomic flag turns away a second enter call while one is still
 * running.
 */
package net.daum.android.webtoon.ui.contest.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import java.util.concurrent.atomic.AtomicBoolean

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.ActivityTransitionListener
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.EntryHomeInteractor
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.widget.LogImageView

/**
 * The constructor is private, so the companion's instance is the only object, and every call
 * shares its maps and flags.
 */
class EntryHomeTransitionManager private constructor() {
    /**
     * The caller implements this; setContentAlpha receives one minus the animation progress, so
     * the caller's content fades out as the preview grows.
     */
    interface EnterTransitionListener {
        fun onActivityTransitionEnd()
        fun setContentAlpha(alpha: Float)
    }

    companion object {
        const val DEBUG = false
        const val TAG = "EntryHomeTransManager"

        private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1f)
        private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(0.8f)
        private val DECELERATE_INTERPOLATOR2 = DecelerateInterpolator(1.0f)

        /**
         * The lazy property reads Holder.INSTANCE, so the object is created on first access.
         */
        val instance: EntryHomeTransitionManager by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE = EntryHomeTransitionManager()
    }

    /**
     * Set at the start of enterTransition and cleared when the animation ends or the call returns
     * early, so overlapping enters are dropped, not queued.
     */
    private val isEnterEntryWebtoonHome = AtomicBoolean()

    /**
     * Entries are added by enterTransition and removed by PreScreenLifecycleObserver; while an id
     * is present, a new enter for it skips the animation.
     */
    private val listenerMap = hashMapOf<Long, ActivityTransitionListener>()
    private val previewMap = hashMapOf<Long, View>()

    /**
     * Reset to null on each new enter and filled by the success callback in loadEntryHomeData.
     */
    var entryWebtoonHomeInfo: EntryWebtoonHomeInfo? = null
        private set

    var isErrorEntryWebtoonHomeInfo: Boolean = false
        private set

    /**
     * Has no effect for an id with no registered listener.
     */
    fun setDisableExitAnimation(webtoonId: Long) {
        listenerMap[webtoonId]?.let {
            it.useExitAnimation = false
        }
    }

    /**
     * An id with no listener counts as disabled, so this returns true once the observer has
     * removed the entry.
     */
    fun isDisableExitAnimation(entryWebtoonId: Long): Boolean {
        val isDisable = listenerMap[entryWebtoonId]?.let {
            !it.useExitAnimation
        } ?: true

        return isDisable
    }

    /**
     * start(false) hides the target view and restore returns the content alpha to 1;
     * restoreAnimationEnd must follow to show the target view again.
     */
    fun restoreAnimationStart(entryWebtoonId: Long) {
        listenerMap[entryWebtoonId]?.let {
            it.onActivityTransitionStart(false)
            it.onActivityTransitionRestore()

            previewMap[entryWebtoonId]?.visibility = View.GONE
        }
    }

    /**
     * With enter false, only the target's alpha goes back to 1; the caller's
     * onActivityTransitionEnd is not called.
     */
    fun restoreAnimationEnd(webtoonId: Long) {
        listenerMap[webtoonId]?.let {
            it.onActivityTransitionEnd(false)
        }
    }

    /**
     * Reuses the child that already has id_home_preview; otherwise it builds one at full width and
     * fixed height, with elevation so it draws above its siblings.
     */
    @TargetApi(21)
    private fun getPreview(previewParent: ViewGroup): ImageView {
        return previewParent.findViewById(R.id.id_home_preview) ?: run {
            val context = previewParent.context
            val preview = LogImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.webtoon_home_preview_height)
                )

                scaleType = ImageView.ScaleType.FIT_CENTER

                elevation = 10f
                id = R.id.id_home_preview
            }

            // The view is added before the ConstraintSet is cloned, so the clone already contains
            // it.
            previewParent.addView(preview)

            (previewParent as? ConstraintLayout)?.let { constraintLayout ->
                val constraintSet = ConstraintSet().apply {
                    clone(constraintLayout)
                    constrainDefaultWidth(preview.id, 0)
                }

                constraintSet.applyTo(constraintLayout)
            }

            preview
        }
    }


    fun enterTransition(
        lifecycle: Lifecycle,
        webtoonCommonInfo: WebtoonCommonInfo,
        targetView: ImageView,
        previewParent: ViewGroup?,
        enterTransitionListener: EnterTransitionListener,
        offsetTopAndBottom: Int = 0
    ) {
        // Takes the id and thumbnail URL from the common info; all other arguments pass through
        // unchanged.
        enterTransition(
            lifecycle,
            webtoonCommonInfo.contentId,
            webtoonCommonInfo.thumbnailImage,
            targetView,
            previewParent,
            enterTransitionListener,
            offsetTopAndBottom
        )
    }

    fun enterTransition(
        lifecycle: Lifecycle,
        entryWebtoonId: Long,
        previewImageUrl: String?,
        targetView: ImageView,
        previewParent: ViewGroup?,
        enterTransitionListener: EnterTransitionListener,
        offsetTopAndBottom: Int = 0
    ) {
        // getAndSet returns the old value; when it is true another enter is still running, so the
        // flag is left set and nothing happens.
        if (isEnterEntryWebtoonHome.getAndSet(true)) {
            return
        }

        previewParent?.let { parent ->
            val listener = object : ActivityTransitionListener() {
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
                    if (enter) {
                        enterTransitionListener.onActivityTransitionEnd()
                    }
                }

                override fun onActivityTransitionRestore() {
                    enterTransitionListener.setContentAlpha(1.0f)
                }
            }

            // The id is still registered from an earlier entry: the target and content are shown
            // at once, the caller's end callback runs, and no preview is added.
            if (listenerMap[entryWebtoonId] != null) {
                listener.apply {
                    onActivityTransitionEnd(true)
                    onActivityTransitionRestore()
                }

                isEnterEntryWebtoonHome.set(false)
                return
            }

            // Cleared so that results from an earlier webtoon are not read as this one's.
            entryWebtoonHomeInfo = null
            isErrorEntryWebtoonHomeInfo = false

            // Window coordinates; for example, a 120x160 view at (40, 300) with no offset gives
            // Rect(40, 300, 160, 460).
            val targetViewLocationArray = IntArray(2).apply {
                targetView.getLocationInWindow(this)
            }

            val targetViewRect = Rect(
                targetViewLocationArray[0],
                targetViewLocationArray[1] + offsetTopAndBottom,
                targetViewLocationArray[0] + targetView.measuredWidth,
                targetViewLocationArray[1] + targetView.measuredHeight + offsetTopAndBottom
            )

            val preview = getPreview(parent)
            preview.visibility = View.VISIBLE

            // Waits until the preview is laid out, so that its width and height are known before
            // the scale is computed; the listener removes itself, so it runs only once.
            preview.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    preview.viewTreeObserver.removeOnPreDrawListener(this)

                    showEntryHomeEnterAnimation(targetViewRect, preview, listener)
                    loadEntryHomeData(entryWebtoonId)

                    return true
                }
            })

            GlideManager.getInstance().loadImageIntoImageView(previewImageUrl, preview, dontTransition = true)

            // Ties the cleanup to the caller's lifecycle for this id.
            lifecycle.addObserver(PreScreenLifecycleObserver(entryWebtoonId, preview, targetViewRect))

            listenerMap.put(entryWebtoonId, listener)
            previewMap.put(entryWebtoonId, preview)

            listener.onActivityTransitionPreStart()
        } ?: run {
            isEnterEntryWebtoonHome.set(false)
            return
        }
    }

    internal fun showEntryHomeEnterAnimation(
        targetViewRect: Rect,
        preview: ImageView,
        listener: ActivityTransitionListener
    ) {
        // Maps the preview down to the target's height; a 160 px target and a 640 px preview give
        // 0.25.
        val scale = targetViewRect.height().toFloat() / preview.height.toFloat()

        // Centres the preview over the target, using integer division: left 0, width 1080, target
        // left 40 and width 120 give 40 - 0 - 480 = -440.
        val translateX =
            (targetViewRect.left - preview.left - (preview.width - targetViewRect.width()) / 2)
        val translateY =
            (targetViewRect.top - preview.top - StatusBarManager.getInstance().getStatusBarHeightForKikkat())

        preview.apply {
            scaleX = scale
            scaleY = scale
            pivotX = (measuredWidth / 2).toFloat()
            // The pivot sits at the top centre, so scaling keeps the top edge where the
            // translation puts it.
            pivotY = (0).toFloat()
            this.translationX = translateX.toFloat()
            this.translationY = translateY.toFloat()
        }

        // Progress goes from 0 to 1 over 350 ms with a decelerate curve; X passes through the
        // decelerate curve a second time, so it settles sooner than Y, and at progress 0.5 a 0.25
        // scale has grown to 0.625.
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener { animator: ValueAnimator ->
                val alpha = animator.animatedValue as Float

                listener.onActivityTransitionAnimate(preview, alpha)
                preview.translationX =
                    (translateX) * (1 - (DECELERATE_INTERPOLATOR.getInterpolation(alpha)))
                preview.translationY =
                    (translateY) * (1 - alpha)
                preview.scaleX = scale + (1f - scale) * alpha
                preview.scaleY = scale + (1f - scale) * alpha
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Hides the target view while the preview stands in for it.
                    listener.onActivityTransitionStart(true)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Shows the target again and notifies the caller; clearing the flag only here
                    // is what blocks a new enter during the animation.
                    listener.onActivityTransitionEnd(true)
                    isEnterEntryWebtoonHome.set(false)
                }
            })
            interpolator = DECELERATE_INTERPOLATOR
            duration = 350
        }.start()
    }

    /**
     * Both outcomes post the same event, so a receiver has to check entryWebtoonHomeInfo against
     * isErrorEntryWebtoonHomeInfo.
     */
    internal fun loadEntryHomeData(entryWebtoonId: Long) {
        isErrorEntryWebtoonHomeInfo = false

        EntryHomeInteractor.getInstance().getEntryWebtoonInfo(
            entryWebtoonId,
            object : ApiHelper.ApiResponseCallback<EntryWebtoonHomeInfo> {
                override fun onResponse(responseCode: Int, response: EntryWebtoonHomeInfo) {
                    entryWebtoonHomeInfo = response

                    RxBus.getInstance().post(RxEvent.EntryWebtoonHomeDataLoad())
                }

                override fun onError(responseCode: Int, errorMessage: String?, throwable: Throwable?) {
                    isErrorEntryWebtoonHomeInfo = true

                    RxBus.getInstance().post(RxEvent.EntryWebtoonHomeDataLoad())
                }
            }
        )
    }

    /**
     * One instance per enter; it is registered on the caller's lifecycle and removes itself after
     * the first resume that follows a pause, or on destroy.
     */
    class PreScreenLifecycleObserver(
        private val entryWebtoonId: Long,
        private val preview: ImageView,
        private val targetViewRect: Rect
    ) : DefaultLifecycleObserver {

        /**
         * Set only by onPause, so the start and resume events that are replayed when the observer
         * is added do nothing.
         */
        private var isEnterPause: Boolean = false

        override fun onStart(owner: LifecycleOwner) {
            // Coming back from a stop, the preview is hidden and its image released before the
            // screen is shown.
            if (isEnterPause) {
                preview.apply {
                    visibility = View.GONE
                    setImageResource(0)
                }
            }

        }

        /**
         * Runs at most once; the observer removes itself here.
         */
        override fun onResume(owner: LifecycleOwner) {
            if (isEnterPause) {
                isEnterPause = false

                owner.lifecycle.removeObserver(this)

                instance.listenerMap[entryWebtoonId]?.let { listener ->
                    if (preview.visibility != View.GONE) {
                        preview.apply {
                            visibility = View.GONE
                            setImageResource(0)
                        }

                        listener.onActivityTransitionStart(false)
                        listener.onActivityTransitionRestore()
                    }

                    // The restore calls can repeat the previous block; both only set alphas.
                    if (instance.isDisableExitAnimation(entryWebtoonId)) {
                        listener.onActivityTransitionStart(false)
                        listener.onActivityTransitionRestore()
                    }

                    // With enter false this only sets the target alpha to 1, so the caller's end
                    // callback is not called again.
                    listener.onActivityTransitionEnd(false)

                    // 리스너 제거
                    instance.listenerMap.remove(entryWebtoonId)
                    instance.previewMap.remove(entryWebtoonId)
                }
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            isEnterPause = true
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // 리스너 제거
            preview.setImageResource(0)
            // Drops both entries so that a later enter for this id animates again.
            instance.listenerMap.remove(entryWebtoonId)
            instance.previewMap.remove(entryWebtoonId)

            owner.lifecycle.removeObserver(this)
        }
    }
}
