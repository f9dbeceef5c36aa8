/*
 * Animates a list thumbnail into a full-width preview image when the viewer opens, and back onto a
 * thumbnail when the list screen resumes. enterTransition measures the tapped thumbnail and
 * creates or reuses a preview ImageView in the given parent. It registers a per-episode listener
 * and target view, then starts showEnterAnimation on the preview's first pre-draw.
 * onActivityResult can point the stored listener at another episode's thumbnail when the viewer
 * returns a different id. PreScreenLifecycleObserver runs the return animation on the first resume
 * after a pause and clears both maps when it finishes or the owner is destroyed.
 */
package net.daum.android.webtoon.ui.viewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.atomic.AtomicBoolean

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.ActivityTransitionListener
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.widget.LogImageView

/**
 * Built only through the companion's getInstance, so the maps and the isEnterViewer flag are
 * shared by every caller and by the observers.
 */
class ViewerTransitionManager private constructor() {
    /**
     * Episode id to the thumbnail view that is hidden and shown by the listener callbacks.
     * LongSparseArray keeps keys in ascending order, so keyAt(size - 1) in onActivityResult gives
     * the largest stored id, not the most recently added one.
     */
    private val targetViewMap: LongSparseArray<View> = LongSparseArray()
    /**
     * Episode id to the listener that carries the target rect, target image URL and
     * useExitAnimation flag read by PreScreenLifecycleObserver on return.
     */
    private val listenerMap: HashMap<Long, ActivityTransitionListener> = HashMap()
    /**
     * Set by getAndSet in enterTransition, and cleared on each early return there, when the enter
     * animation ends, and when the scale comes out infinite.
     */
    private val isEnterViewer = AtomicBoolean(false) // 한번만 진입할수있기 위해

    /**
     * Receives the callbacks forwarded by the ActivityTransitionListener that enterTransition
     * builds; setContentAlpha gets the accelerated value of 1 - offset.
     */
    interface EnterTransitionListener {
        fun onActivityTransitionStart(enter: Boolean)
        fun onActivityTransitionEnd(enter: Boolean)
        fun onAnimate(preView: View?, offset: Float)
        fun setContentAlpha(alpha: Float)
    }

    /**
     * Used only by onActivityResult to map the returned episode id to an adapter position, and
     * that position to a thumbnail URL.
     */
    interface ViewerTransitionAdapter {
        fun getEpisodeViewPosition(episodeId: Long): Int
        fun getEpisodeImageUrl(position: Int): String?
    }

    /**
     * Acts only on the viewer's own request and response codes, with a non-null list and adapter,
     * and at least one registered target.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?,
                         recyclerView: RecyclerView?, adapter: ViewerTransitionAdapter?) {
        if (requestCode != ViewerActivity.REQUEST_CODE || resultCode != ViewerActivity.RESPONSE_CODE) {
            return
        }
        if (recyclerView == null || adapter == null) {
            return
        }
        val index = targetViewMap.size()
        if (index == 0) {
            return
        }
        // With ids 12 and 30 registered, this picks 30 whatever the insertion order.
        val currentId = targetViewMap.keyAt(index - 1)
        data?.let {
            // A missing extra reads as 0; it is then handled like any other id that differs from
            // currentId.
            val nextId = it.getLongExtra("response.data.content.id", 0)
            if (currentId == nextId) {
                return
            }
            val position = adapter.getEpisodeViewPosition(nextId)
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            // No holder means the item is not laid out in the list, so the exit animation is
            // turned off and the observer just hides the preview.
            if (viewHolder == null) {
                setDisableExitAnimation(currentId)
                return
            }
            val nextView = viewHolder.itemView.findViewById<View>(R.id.id_webtoon_item_thumbnail)
            val targetUrl = adapter.getEpisodeImageUrl(position)
            val locationArray = IntArray(2)
            // Window coordinates, the same basis enterTransition uses, so the return animation can
            // treat both rects alike.
            nextView.getLocationInWindow(locationArray)
            val rect = Rect(
                    locationArray[0],
                    locationArray[1],
                    locationArray[0] + nextView.measuredWidth,
                    locationArray[1] + nextView.measuredHeight)
            // The listener stays under currentId but now aims at the new thumbnail. Remapping
            // currentId to nextView makes getTargetView(currentId) in the listener hide and show
            // the new view.
            changeTransitionTarget(currentId, targetUrl, rect)
            targetViewMap.put(currentId, nextView)
        }
    }

    /**
     * Does nothing when no listener is registered; the rect is copied into the listener's existing
     * Rect rather than replaced.
     */
    private fun changeTransitionTarget(episodeId: Long, targetViewImageUrl: String?, targetViewRect: Rect) {
        val transitionListener = listenerMap[episodeId]
        transitionListener?.also {
            it.targetViewRect.set(targetViewRect)
            it.targetViewImageUrl = targetViewImageUrl
        }
    }

    fun getTargetView(episodeId: Long): View? {
        return targetViewMap[episodeId]
    }

    /**
     * True from the end of a successful enterTransition until the return animation, the
     * no-animation path or onDestroy removes the entry.
     */
    fun isAvailableTransitionListener(episodeId: Long): Boolean {
        return listenerMap[episodeId] != null
    }

    private fun setDisableExitAnimation(episodeId: Long) {
        val transitionListener = listenerMap[episodeId]
        transitionListener?.useExitAnimation = false
    }

    /**
     * Reuses the child with id_viewer_preview if the parent has one; otherwise it adds a
     * LogImageView. In both cases the height is parent width times the ratio: a 1080-wide parent
     * and a 300x200 thumbnail give 1080 * 0.667 = 720 px. A parent that is not yet laid out has
     * width 0 and yields height 0.
     */
    private fun getPreview(previewParent: ViewGroup, targetView: ImageView, targetViewAspectRatio: Float): ImageView {
        var preview = previewParent.findViewById<ImageView>(R.id.id_viewer_preview)
        if (preview == null) {
            val context = previewParent.context
            val logImageView = LogImageView(context)
            preview = logImageView
            val layoutParams = CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (previewParent.width * targetViewAspectRatio).toInt())
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            logImageView.layoutParams = layoutParams
            logImageView.setScaleType(ImageView.ScaleType.FIT_XY)
            logImageView.setId(R.id.id_viewer_preview)
            previewParent.addView(logImageView)

            previewParent.let {
                // For a ConstraintLayout parent the width is set to MATCH_CONSTRAINT_SPREAD
                // through a cloned ConstraintSet.
                if (it is ConstraintLayout) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(it)
                    constraintSet.constrainDefaultWidth(logImageView.id, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
                    constraintSet.applyTo(it)
                }
            }

        } else {
            val layoutParams = preview.layoutParams
            layoutParams.height = (previewParent.width * targetViewAspectRatio).toInt()
            preview.layoutParams = layoutParams
        }
        // 대상 뷰의 패딩을 물려받는다
        preview.setPadding(targetView.paddingLeft, targetView.paddingTop, targetView.paddingRight, targetView.paddingBottom)
        return preview
    }

    fun enterTransition(lifecycle: Lifecycle, episodeId: Long, previewImageUrl: String?,
                        targetView: ImageView, previewParent: ViewGroup?, enterTransitionListener: EnterTransitionListener) {
        // 리스너가 등록되어있지 않은것만 추가한다.
        if (isEnterViewer.getAndSet(true)) {
            return
        }
        // Clearing the flag lets a later call with a parent go ahead.
        if (previewParent == null) {
            isEnterViewer.set(false)
            return
        }
        previewParent.let {
            val listener: ActivityTransitionListener = object : ActivityTransitionListener() {
                override fun onActivityTransitionPreStart() {}
                override fun onActivityTransitionStart(enter: Boolean) {
                    enterTransitionListener.onActivityTransitionStart(enter)
                    val view = getInstance().getTargetView(episodeId)
                    view?.alpha = 0.0f // 페이드인으로 올라오지만 시간은 애니메이션의 최대치이므로 여기서 섬네일을 제거해준다.
                }

                override fun onActivityTransitionAnimate(preView: View, offset: Float) {
                    // During enter the offset rises 0 to 1, so content alpha falls from 1 to 0 as
                    // (1 - offset) squared: offset 0.5 gives 0.25. During return the animator runs
                    // backwards and the alpha rises again.
                    enterTransitionListener.setContentAlpha(ACCELERATE_INTERPOLATOR.getInterpolation(1f - offset))
                    enterTransitionListener.onAnimate(preView, offset)
                }

                override fun onActivityTransitionEnd(enter: Boolean) {
                    val thumbnailView = getInstance().getTargetView(episodeId)
                    thumbnailView?.alpha = 1.0f
                    enterTransitionListener.onActivityTransitionEnd(enter)
                }

                override fun onActivityTransitionRestore() {
                    enterTransitionListener.setContentAlpha(1.0f)
                }
            }
            val oldListener = listenerMap[episodeId]
            // 리스너가 추가되어있는데 이렇게 들어왔다는것은 아직 돌아가지 않은 상태라는것이다.
            if (oldListener != null) {
                // The new listener is fired at once so the caller gets an end state and full
                // content alpha. No preview or animation starts, and the registered entries are
                // left as they were.
                listener.onActivityTransitionEnd(true)
                listener.onActivityTransitionRestore()
                // 이상태로 끝내도 무방함
                isEnterViewer.set(false)
                return
            }
            // 현재 섬네일의 위치가 어디인지 좌표를 알아내는 로직을 한다.
            val locationArray = IntArray(2)
            targetView.getLocationInWindow(locationArray)
            val rect = Rect(
                    locationArray[0],
                    locationArray[1],
                    locationArray[0] + targetView.measuredWidth,
                    locationArray[1] + targetView.measuredHeight)

            // 타겟 뷰를 대체할 뷰의 높이를 비율에 따라 결정
            val targetViewAspectRatio = rect.height().toFloat() / rect.width()
            // height / width of the thumbnail: 300x200 gives 0.667, and a wide 300x90 one gives
            // 0.3.
            val preview = getPreview(it, targetView, targetViewAspectRatio)
            preview.visibility = View.VISIBLE // 애니메이션이 보일때까지는 그냥 검은화면만 나오도록 한다.
            // Waits for the preview's layout, so its height, left and top are valid in
            // showEnterAnimation. The listener removes itself so the animation starts only once.
            preview.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    preview.viewTreeObserver.removeOnPreDrawListener(this)
                    showEnterAnimation(rect, preview, targetViewAspectRatio, listener)
                    return true
                }
            })
            GlideManager.getInstance().loadImageIntoImageView(previewImageUrl, preview, dontTransition = true) // 실제 이미지를 넣어준다.

            // Registration comes after the animation is scheduled; the animation runs on a later
            // pre-draw, by which time the listener, maps and observer are in place.
            listener.targetViewRect.set(rect)
            listener.targetViewImageUrl = previewImageUrl
            // The observer handles the return animation and the cleanup for this episode.
            lifecycle.addObserver(PreScreenLifecycleObserver(episodeId, preview))
            listenerMap[episodeId] = listener
            targetViewMap.put(episodeId, targetView) // 대상 뷰를 넣어준다.
            listener.onActivityTransitionPreStart()
        }
    }

    /**
     * Places the preview over the thumbnail at the thumbnail's scale, then animates it back to its
     * own layout position. scale = 200 / 720 = 0.278. With a centre pivot, translationX matches
     * the centres: thumbnail left 40 width 300, preview left 0 width 1080 give 40 - 390 = -350,
     * centring at 190.
     */
    internal fun showEnterAnimation(targetViewRect: Rect, preview: ImageView, targetViewAspectRatio: Float,
                                    listener: ActivityTransitionListener) {
        // 애니메이션 로직을 한다.
        val scale = targetViewRect.height().toFloat() / preview.height
        // A zero-height preview makes the division infinite. The transition then ends at once
        // without calling onActivityTransitionStart, so the thumbnail is never hidden.
        if (scale == Float.POSITIVE_INFINITY) {
            listener.onActivityTransitionEnd(true)
            isEnterViewer.set(false)
            return
        }
        val translationX = (targetViewRect.left - preview.left) - (preview.width - targetViewRect.width()) / 2f
        // Also subtracts getStatusBarHeightForKikkat from StatusBarManager.
        val translationY = (targetViewRect.top - preview.top) - (preview.height - targetViewRect.height()) / 2f - StatusBarManager.getInstance().getStatusBarHeightForKikkat()
        preview.setScaleX(scale)
        preview.setScaleY(scale)
        preview.pivotX = preview.measuredWidth / 2f
        preview.pivotY = preview.measuredHeight / 2f // 위치 이동시 중심점이 맞아야 잘 동작하므로..
        preview.translationX = translationX
        preview.translationY = translationY
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener { animation ->
            val offset = animation.animatedValue as Float
            val percent = 1.0f - offset
            listener.onActivityTransitionAnimate(preview, offset)
            // Translation shrinks linearly and reaches 0 at offset 1, so the preview ends at its
            // laid-out place.
            preview.translationX = translationX * percent
            preview.translationY = translationY * percent
            val targetScale: Float
            // Linear path: scale 0.278 at offset 0.5 gives 0.639, ending at 1. Wide path: 2 *
            // offset squared is added, so a 0.3 ratio ends at scale + 2. The preview fades out
            // meanwhile.
            targetScale = if (targetViewAspectRatio > 0.4f) {
                scale * percent + (1.0f - percent) // 세로 비율이 어느정도 되는 놈이면 애니매이션을 크게하지 않습니다.
            } else {
                // 가로로 아주 긴놈이면 최종 결과가 정사각형을 유지시키려고 합니다.
                scale + 2f * ACCELERATE_INTERPOLATOR.getInterpolation(offset)
            }
            preview.scaleX = targetScale
            preview.scaleY = targetScale
            preview.alpha = percent
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            // Clearing the flag here is what allows the next enterTransition.
            override fun onAnimationEnd(animation: Animator) {
                listener.onActivityTransitionEnd(true)
                isEnterViewer.set(false)
            }

            override fun onAnimationStart(animation: Animator) {
                // Through the listener this hides the thumbnail and informs the caller.
                listener.onActivityTransitionStart(true)
            }
        })
        valueAnimator.interpolator = DECELERATE_INTERPOLATOR
        // 350 ms, decelerating.
        valueAnimator.duration = 350
        valueAnimator.start()
    }

    /**
     * Registered once per enterTransition on the list screen's lifecycle; it drives the return
     * side for its episode.
     */
    class PreScreenLifecycleObserver(val episodeId: Long, private val preview: ImageView) : DefaultLifecycleObserver {
        /**
         * A Lifecycle replays onResume to an observer added while already resumed. This flag makes
         * that replay do nothing, so only a resume that follows a pause counts.
         */
        private var isEnterPause = false
        override fun onResume(owner: LifecycleOwner) {
            if (isEnterPause) {
                isEnterPause = false
                // Removed on the first real return, so later pauses and resumes and onDestroy no
                // longer reach it; cleanup then falls to the animation end or the branch below.
                owner.lifecycle.removeObserver(this)
                val listenerMap = getInstance().listenerMap
                val listener = listenerMap?.get(episodeId)
                listener?.also {
                    // False only when onActivityResult could not find the new thumbnail; the
                    // preview is then hidden without animating, and both entries are removed.
                    if (it.useExitAnimation) {
                        if (!TextUtils.isEmpty(it.targetViewImageUrl)) {
                            // The URL may be a different episode's thumbnail if onActivityResult
                            // changed the target.
                            GlideManager.getInstance().loadImageIntoImageView(it.targetViewImageUrl, preview, dontTransition = true) // 실제 이미지를 넣어준다.
                        }
                        restoreWebtoonListAnimation(it.targetViewRect, preview, it)
                    } else {
                        preview.visibility = View.GONE
                        preview.setImageResource(0)
                        it.onActivityTransitionEnd(false)
                        it.onActivityTransitionRestore()
                        getInstance().listenerMap?.remove(episodeId)
                        getInstance().targetViewMap?.remove(episodeId)
                    }
                }
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            // 뷰어에서 돌아온 onResume 에서만 복귀 처리를 하기 위해 기록한다.
            isEnterPause = true
        }

        /**
         * Covers a screen that is destroyed before any return completes.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            preview.setImageResource(0) // preview 이미지 정리
            getInstance().listenerMap?.remove(episodeId)
            getInstance().targetViewMap?.remove(episodeId)
            owner.lifecycle.removeObserver(this)
        }

        /**
         * Runs the enter motion in reverse, from the preview's layout position back onto
         * targetViewRect, with a black_alpha_20 tint applied on top.
         */
        private fun restoreWebtoonListAnimation(targetViewRect: Rect, preview: ImageView, listener: ActivityTransitionListener) {
            // 프리뷰의 이미지를 녹기전으로 변경한다
            preview.imageTintMode = PorterDuff.Mode.SRC_ATOP
            preview.imageTintList = ColorStateList.valueOf(preview.resources.getColorFromId(R.color.black_alpha_20))
            // After the linear enter path the preview is left at scale 1; after the wide path it
            // is at scale + 2. This selects the matching return curve.
            val preScale = preview.scaleX
            // Uses the unscaled layout height, and the rect may have been replaced by
            // onActivityResult.
            val scale = targetViewRect.height().toFloat() / preview.height
            val translationX = (targetViewRect.left - preview.left) - (preview.width - targetViewRect.width()) / 2f
            val translationY = (targetViewRect.top - preview.top) - (preview.height - targetViewRect.height()) / 2f - StatusBarManager.getInstance().getStatusBarHeightForKikkat()
            // Runs 1 to 0, so percent goes 0 to 1: translation grows to the full offset, and alpha
            // goes from 0 to 1.
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.addUpdateListener { animation ->
                val offset = animation.animatedValue as Float
                val percent = 1.0f - offset
                listener.onActivityTransitionAnimate(preview, offset)
                preview.translationX = translationX * percent
                preview.translationY = translationY * percent
                val targetScale: Float
                // Linear from 1 down to scale; otherwise from scale + 3 down to scale.
                targetScale = if (preScale == 1f) {
                    scale * percent + (1.0f - percent)
                } else {
                    scale + offset * 3f
                }
                preview.scaleX = targetScale
                preview.scaleY = targetScale
                preview.alpha = percent
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                // Resets the preview so getPreview can reuse it for the next enter.
                override fun onAnimationEnd(animation: Animator) {
                    preview.visibility = View.GONE
                    preview.setImageResource(0)
                    preview.imageTintList = null
                    listener.onActivityTransitionEnd(false)
                    getInstance().listenerMap?.remove(episodeId)
                    getInstance().targetViewMap?.remove(episodeId) // 독자중이던 타겟의 모든 연관관계를 초기화한다
                }

                override fun onAnimationStart(animation: Animator) {
                    listener.onActivityTransitionStart(false)
                }
            })
            valueAnimator.interpolator = DECELERATE_INTERPOLATOR
            valueAnimator.duration = 350
            // 100 ms delay before the 350 ms decelerating return.
            valueAnimator.startDelay = 100
            valueAnimator.start()
            listener.onActivityTransitionPreStart()
        }

        override fun onStop(owner: LifecycleOwner) {}
    }

    /**
     * SingletonHolder is given the private constructor and supplies getInstance; the interpolators
     * are shared by both animations.
     */
    companion object : SingletonHolder<ViewerTransitionManager>(::ViewerTransitionManager) {
        const val TAG = "ViewerTransitionManager"
        const val DEBUG = false
        internal val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1.0f)
        private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(1.0f)
    }
}
