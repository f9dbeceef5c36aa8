/*
 * Animates a full-width preview image between a list item's on-screen box and the viewer, and back
 * again when the list screen resumes. enterTransition measures the tapped image, sizes a shared
 * preview in the given parent, starts showEnterAnimation on the next pre-draw and records a
 * listener and the tapped view under the episode id in two shared maps. A
 * PreScreenLifecycleObserver on the list's lifecycle waits for a pause followed by a resume, then
 * runs restoreWebtoonListAnimation or skips straight to the end. Both that animation's end and
 * onDestroy drop the episode's map entries. onActivityResult can re-aim the return trip at another
 * episode's list item before that resume arrives, and the isEnterViewer flag lets only one enter
 * transition run at a time.
 */
package com.obnevik.kakaowebtoon.app.viewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.LongSparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import java.util.concurrent.atomic.AtomicBoolean

object ViewerTransitionManager {

    const val TAG: String = "ViewerTransitionManager"
    const val DEBUG: Boolean = false

    private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(1.0f)
    internal val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1.0f)
    /**
     * Views faded out during a transition, keyed by episode id; LongSparseArray keeps its keys
     * sorted ascending, which onActivityResult relies on when it reads the last key.
     */
    internal val targetViewMap = LongSparseArray<View>()
    /**
     * Transition listener per episode id; an entry here marks a transition as registered, so
     * enterTransition refuses a second one for the same id until the entry is removed at restore
     * end, on a skipped restore or in onDestroy.
     */
    internal val listenerMap: HashMap<Long, ActivityTransitionListener> = hashMapOf()
    /**
     * Set while an enter transition runs so a second tap can't start another one; it is cleared at
     * the end of the enter animation, when the enter cannot run, or when a transition is already
     * registered.
     */
    internal val isEnterViewer = AtomicBoolean(false)

    /**
     * Re-aims the pending return animation when the viewer reports a different episode than the
     * registered one: the new item's window rect and image URL are written into the listener
     * stored under the registered id, and the new item view replaces the old one in targetViewMap,
     * so its alpha is the one toggled. Only the REQUEST_CODE and RESPONSE_CODE pair is acted on.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, recyclerView: RecyclerView?, adapter: ViewerTransitionAdapter?) {
        if (requestCode == ViewerActivity.REQUEST_CODE) {
            if (resultCode == ViewerActivity.RESPONSE_CODE) {
                if (recyclerView == null || adapter == null) {
                    return
                }
                val targetViewMapSize = targetViewMap.size()
                if (targetViewMapSize == 0) {
                    return
                }
                // Keys are sorted, so this is the largest stored episode id; with a single
                // transition registered it is that transition's id.
                val pressedPreviewContentId = targetViewMap.keyAt(targetViewMapSize - 1)
                data?.let {
                    // A missing extra falls back to the registered id, which the next check treats
                    // as no change.
                    val episodeId = it.getLongExtra(
                        "response.data.content.id",
                        pressedPreviewContentId
                    )
                    if (pressedPreviewContentId == episodeId) {
                        return
                    }

                    val stringId = episodeId.toString()
                    val adapterPosition = adapter.getEpisodeViewPosition(stringId)
                    // A row whose holder is not currently laid out, such as one scrolled off
                    // screen, gives null, and the restore then hides the preview without
                    // animating.
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(adapterPosition) ?: run {
                        setDisableExitAnimation(pressedPreviewContentId)
                        return
                    }

                    val itemImageView = viewHolder.itemView.findViewById<View>(R.id.episodeImageView)
                    val imageUrl = adapter.getEpisodeImageUrl(adapterPosition)
                    val location = IntArray(2)
                    // Window coordinates, the same space enterTransition uses when it builds its
                    // rect.
                    itemImageView.getLocationInWindow(location)
                    val left = location[0]
                    val top = location[1]
                    val right = left + itemImageView.measuredWidth
                    val bottom = top + itemImageView.measuredHeight
                    // The entry stays under the registered id because the lifecycle observer looks
                    // it up by that id.
                    changeTransitionTarget(pressedPreviewContentId, imageUrl, Rect(left, top, right, bottom))
                        .also {
                            targetViewMap.put(pressedPreviewContentId, itemImageView)
                        }
                }
            }
        }
    }

    private fun changeTransitionTarget(
        episodeId: Long,
        targetViewImageUrl: String,
        targetViewRect: Rect
    ) {
        // Unknown ids are ignored; Rect.set copies the values into the listener's own Rect rather
        // than keeping the passed one.
        listenerMap[episodeId]?.let { listener ->
            listener.targetViewRect.set(targetViewRect)
            listener.targetViewImageUrl = targetViewImageUrl
        }
    }

    fun getTargetView(episodeId: Long): View? {
        return targetViewMap.get(episodeId)
    }

    /**
     * 에피소드 리스트에서 Transition이 사용 가능한지 찾는다
     */
    fun isAvailableTransitionListener(episodeId: Long): Boolean {
        // Presence in listenerMap alone decides the answer.
        val listener = listenerMap[episodeId] ?: return false
        return true
    }

    /**
     * Used when the new item has no view holder; the observer then ends the transition without the
     * restore animation.
     */
    private fun setDisableExitAnimation(episodeId: Long) {
        val listener = listenerMap[episodeId] ?: return
        listener.useExitAnimation = false
    }

    /** Preview: 전환 트랜지션에 사용할 preview를 찾거나 생성하고 크기와 padding을 targetView에 맞춘다 */
    private fun getPreview(
        previewParent: ViewGroup,
        targetView: ImageView,
        targetViewAspectRatio: Float
    ): ImageView {
        // Reuses a preview left in the parent by an earlier transition, only resizing its height,
        // e.g. a 1080-wide parent and a ratio of 0.5 give 540.
        val preview = previewParent.findViewById<ImageView>(R.id.id_viewer_preview)?.apply {
            layoutParams = layoutParams.also {
                it.height = (previewParent.width * targetViewAspectRatio).toInt()
            }
        } ?: run {
            // Otherwise a new full-width, center-cropped preview with the target's aspect ratio is
            // created, vertically centered through CoordinatorLayout params, and added to the
            // parent.
            val imagePreView = AppCompatImageView(previewParent.context).apply {
                val height = (previewParent.width * targetViewAspectRatio).toInt()
                layoutParams = CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                ).also {
                    it.gravity = Gravity.CENTER_VERTICAL
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
                id = R.id.id_viewer_preview
            }
            imagePreView.also {
                previewParent.addView(it)
            }
        }
        // Copying the padding keeps the image content inset the same as in the list item.
        preview.setPadding(
            targetView.paddingLeft,
            targetView.paddingTop,
            targetView.paddingRight,
            targetView.paddingBottom
        )
        return preview
    }

    fun enterTransition(
        lifecycle: Lifecycle,
        episodeId: Long,
        previewImageUrl: String?,
        targetView: ImageView,
        previewParent :ViewGroup?,
        enterTransitionListener: EnterTransitionListener,
    ) {
        // getAndSet checks and claims the flag in one step; every early return below resets it,
        // and otherwise the enter animation's end or its zero-height bailout clears it.
        if (isEnterViewer.getAndSet(true)) {
            return
        }

        if (previewParent == null) {
            isEnterViewer.set(false)
            return
        }
        /** 전환 진행 상태를 enterTransitionListener에 전달 */
        val listener = object : ActivityTransitionListener() {
            override fun onActivityTransitionPreStart() {
            }

            // Hides the list item once the animation begins, so only the moving preview is seen.
            override fun onActivityTransitionStart(isEntering: Boolean) {
                enterTransitionListener.onActivityTransitionStart(isEntering)
                val targetView = getTargetView(episodeId)
                targetView?.alpha = 0f
            }
            override fun onActivityTransitionAnimate(preView: View, offset: Float) {
                // With offset rising from 0 to 1, content alpha is (1 - offset) squared, e.g. 0.25
                // at halfway; during restore offset falls, so the content fades back in.
                enterTransitionListener.setContentAlpha(ACCELERATE_INTERPOLATOR.getInterpolation(1 - offset))
                enterTransitionListener.onAnimate(preView, offset)
            }
            override fun onActivityTransitionEnd(isEntering: Boolean) {
                val targetView = getTargetView(episodeId)
                targetView?.alpha = 1f
                enterTransitionListener.onActivityTransitionEnd(isEntering)
            }
            override fun onActivityTransitionRestore() {
                enterTransitionListener.setContentAlpha(1.0f)
            }
        }

        // An episode that already has a listener gets no animation: the caller is told the
        // transition ended and its content alpha is reset to 1.
        if (listenerMap[episodeId] != null) {
            listener.onActivityTransitionEnd(true)
            listener.onActivityTransitionRestore()
            isEnterViewer.set(false)
            return
        }

        /** Preview: 전환 트랜지션에 사용될 preview 설정 등록 */
        val targetViewLocation = IntArray(2)
        targetView.run {
            getLocationInWindow(targetViewLocation)
        }
        /** Preview: 전환 트랜지션이 이루어질 목록 아이템 위치 설정*/
        var topLocation = targetViewLocation[1]
        val rect = Rect(
            targetViewLocation[0],
            topLocation,
            targetViewLocation[0] + targetView.measuredWidth,
            topLocation + targetView.measuredHeight
        )
        // Height over width of the tapped image, e.g. 400 / 1080 ≈ 0.37; it sets the preview
        // height and picks the scale curve in showEnterAnimation.
        val targetViewAspectRatio = rect.height().toFloat() / rect.width()
        /** Preview: 전환 트랜지션 preview 설정 등록과 preview에 onPreDrawListener 설정 */
        val preview = getPreview(previewParent, targetView, targetViewAspectRatio)
        preview.apply {
            visibility = View.VISIBLE
            // Waits for the next layout so the preview's size and position are real; on the main
            // thread that comes after this method has stored the listener and target view in the
            // maps, which onActivityTransitionStart reads.
            viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        viewTreeObserver.removeOnPreDrawListener(this)
                        /** Preview: [상영자 프리뷰] -전환 트랜지션 애니메이션 시작*/
                        showEnterAnimation(rect, preview,targetViewAspectRatio, listener)
                        // Returning true lets the current frame draw.
                        return true
                    }
                }
            )
        }
        /** Preview: [툰 이미지] - preview에 이미지 로드*/
        ImageManager.loadImageIntoImageView(
            url = previewImageUrl,
            imageView = preview,
            dontAnimate = true
        )
        /** Preview: [후처리 작업] - 전환한 리스트 아이템과 preview 정보 바인딩*/
        listener.targetViewRect.set(rect)
        listener.targetViewImageUrl = previewImageUrl
        /**
         * 화면 복귀 시 복원 애니메이션을 위해 lifecycle을 감시한다
         */
        lifecycle.addObserver(PreScreenLifecycleObserver(episodeId, preview))
        // Registration makes later enterTransition calls for this id end at once and lets
        // onActivityResult and the observer find this listener.
        listenerMap[episodeId] = listener
        targetViewMap.put(episodeId, targetView)

        // The listener built here does nothing in this callback.
        listener.onActivityTransitionPreStart()
    }

    /** Preview: [전환 트랜지션]
     *  - preview를 목록 아이템 위치에서 전체 크기로 확대하는 진입 애니메이션
     */
    internal fun showEnterAnimation(
        targetViewRect: Rect,
        view: ImageView,
        targetViewAspectRatio: Float,
        listener: ActivityTransitionListener
    ) {
        // Shrinks the full-width preview to the list image height, e.g. 400 / 1620 gives about
        // 0.247. A zero preview height makes this infinite, and then no animation runs; the
        // transition is ended at once instead.
        var targetViewAtRestScale = targetViewRect.height().toFloat() / view.height
        if (targetViewAtRestScale > Float.MAX_VALUE || targetViewAtRestScale == Float.POSITIVE_INFINITY) {
            listener.onActivityTransitionEnd(true)
            isEnterViewer.set(false)
            return
        }

        // Offset that moves the preview's center onto the rect's center, e.g. rect left 40 and
        // width 1000 against a preview at left 0 and width 1080 gives 40 - 0 - 40 = 0, and rect
        // top 600 and height 400 against preview top 760 and height 400 gives -160.
        val targetViewCenterDx = targetViewRect.left.toFloat() - view.left.toFloat() - (view.width - targetViewRect.width()).toFloat() / 2
        val targetViewCenterDy = targetViewRect.top.toFloat() - view.top.toFloat() - (view.height - targetViewRect.height()).toFloat() / 2

        view.run {
            scaleX = targetViewAtRestScale
            scaleY = targetViewAtRestScale

            // Scaling about the center keeps the translated center fixed on the rect's center as
            // the size changes.
            pivotX = measuredWidth / 2f
            pivotY = measuredHeight / 2f

            translationX = targetViewCenterDx
            translationY = targetViewCenterDy
        }

        // The preview starts shrunk onto the list item, and the animator carries it back to its
        // own place while fading it out, with value going from 0 to 1 through a decelerating
        // curve.
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // offset is the fraction still to travel: translation shrinks to 0 and alpha falls
                // from 1 to 0.
                val offset = 1 - value

                listener.onActivityTransitionAnimate(view, value)

                view.translationX = targetViewCenterDx * offset
                view.translationY = targetViewCenterDy * offset

                // Tall images, with a ratio above 0.4, scale linearly to 1.0; flatter ones grow as
                // rest + 2·value², ending past full size, e.g. from a rest scale of 0.5 to 2.5 at
                // the end, when alpha has reached 0.
                val scale =  if (targetViewAspectRatio > 0.4f) {
                    targetViewAtRestScale + (1.0f - targetViewAtRestScale) * value
                } else {
                    targetViewAtRestScale + 2.0f * ACCELERATE_INTERPOLATOR.getInterpolation(value)
                }
                view.scaleX = scale
                view.scaleY = scale
                view.alpha = offset
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    listener.onActivityTransitionStart(true)
                }
                // The flag is released only here, so another tap is ignored for the 350 ms run.
                override fun onAnimationEnd(animation: Animator) {
                    listener.onActivityTransitionEnd(true)
                    isEnterViewer.set(false)
                }
            })
            interpolator = DECELERATE_INTERPOLATOR
            duration = 350L
        }
        animator.start()
    }

    /**
     * Implemented by the list's adapter so onActivityResult can map an episode id string to a row
     * and fetch that row's image URL.
     */
    interface ViewerTransitionAdapter {
        fun getEpisodeViewPosition(episodeId: String): Int
        fun getEpisodeImageUrl(position: Int): String
    }

    /**
     * Receives the transition's progress; setContentAlpha is driven from each animation frame and
     * reset to 1 when a transition ends without a restore.
     */
    interface EnterTransitionListener {
        fun onActivityTransitionStart(enter: Boolean)
        fun onAnimate(preView: View, offset: Float)
        fun onActivityTransitionEnd(enter: Boolean)
        fun setContentAlpha(alpha: Float)
    }

    /**
     * 화면 전환시 필요한 생명주기를 체크하는 [LifecycleObserver]
     * 항상 에피소드 ID를 가지고 있는다.
     */
    class PreScreenLifecycleObserver(val episodeId: Long, private val preview: ImageView) :
        DefaultLifecycleObserver {

        /**
         * Set on pause; adding an observer to an already-resumed lifecycle delivers an immediate
         * onResume, and this flag keeps that first call from starting the restore.
         */
        private var isEnterPause = false

        override fun onResume(owner: LifecycleOwner) {
            if (isEnterPause) {
                isEnterPause = false
                // One-shot: the observer removes itself before acting, so later resumes do
                // nothing.
                owner.lifecycle.removeObserver(this)
                val listener = listenerMap[episodeId] ?: return

                if (listener.useExitAnimation) {
                    val targetViewImageUrl = listener.targetViewImageUrl
                    // Reloads the image, which onActivityResult may have switched to another
                    // episode's.
                    if (!targetViewImageUrl.isNullOrEmpty()) {
                        ImageManager.loadImageIntoImageView(
                            url = listener.targetViewImageUrl,
                            imageView = preview,
                            dontAnimate = true
                        )
                    }
                    restoreWebtoonListAnimation(listener.targetViewRect,preview, listener)
                } else {
                    // cannot find target view. do not playback animate
                    preview.visibility = View.GONE
                    // Clearing the image releases the drawable from the hidden preview, and
                    // removing the entries lets the episode transition again.
                    preview.setImageResource(0)
                    listener.onActivityTransitionEnd(false)
                    listener.onActivityTransitionRestore()
                    listenerMap.remove(episodeId)
                    targetViewMap.remove(episodeId)
                }
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            isEnterPause = true
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Cleans up when the screen ends without a resume; removing the entries lets a later
            // enterTransition for this id proceed.
            preview.setImageResource(0)
            listenerMap.remove(episodeId)
            targetViewMap.remove(episodeId)
            owner.lifecycle.removeObserver(this)
        }

        /** Preview: [상영자 프리뷰] preview를 목록 아이템 위치로 되돌리는 복원 애니메이션 */
        private fun restoreWebtoonListAnimation(targetViewRect: Rect,view: ImageView,listener: ActivityTransitionListener) {
            // Darkens the image with a translucent tint during the return; onAnimationEnd clears
            // it.
            view.imageTintMode = PorterDuff.Mode.SRC_ATOP
            view.imageTintList = ColorStateList.valueOf(view.resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.black_alpha_20))
            // The scale left on the preview by the enter animation chooses the curve below:
            // exactly 1 means it ended at full size.
            val scaleX = view.scaleX
            val targetViewAtRestScale = targetViewRect.height().toFloat() / view.height
            /**전환 기준 뷰의 위치*/
            val targetViewCenterDx = targetViewRect.left.toFloat() - view.left.toFloat() - (view.width - targetViewRect.width()).toFloat() / 2
            val targetViewCenterDy = targetViewRect.top.toFloat() - view.top.toFloat() - (view.height - targetViewRect.height()).toFloat() / 2

            // Runs backwards, value 1 to 0, so offset grows: the preview moves from its own place
            // onto the rect and alpha rises from 0 to 1.
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                addUpdateListener { animation ->
                    val value = (animation.animatedValue as Float)
                    val offset = 1 - value
                    listener.onActivityTransitionAnimate(view, value)
                    view.translationX = targetViewCenterDx * offset
                    view.translationY = targetViewCenterDy * offset
                    // From full size it shrinks linearly to the rest scale; otherwise it starts at
                    // rest + 3 and shrinks to rest, e.g. 3.5 down to 0.5.
                    val scale =  if (scaleX == 1f) {
                        targetViewAtRestScale + (1.0f - targetViewAtRestScale) * value
                    } else {
                        targetViewAtRestScale + 3.0f * value
                    }
                    // 0 / 0, from an empty rect and a zero-height preview, gives NaN, which is
                    // replaced by 0.
                    view.scaleX = if (scale.isNaN()) 0.0f else scale
                    view.scaleY = if (scale.isNaN()) 0.0f else scale
                    view.alpha = offset
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        listener.onActivityTransitionStart(false)
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                        view.setImageResource(0)
                        view.imageTintList = null
                        listener.onActivityTransitionEnd(false)
                        // Dropping the entries ends the transition cycle for this episode.
                        listenerMap.remove(episodeId)
                        targetViewMap.remove(episodeId)
                    }
                })
                interpolator = ViewerTransitionManager.DECELERATE_INTERPOLATOR
                duration = 350L
                // The 100 ms delay postpones the start, while the pre-start callback below fires
                // at once, before it.
                startDelay = 100L
            }
            animator.start()
            listener.onActivityTransitionPreStart()
        }
    }
}
