/*
 * Builds a CustomItemAnimator for a RecyclerView that fades and slides added items up with a
 * staggered delay, and fades removed items out. The listener's two fields are shared across
 * callbacks: onAddPreStart raises delayPosition to the highest adapter position seen in the
 * current batch, and onAddAnimatorPrepare reads it to decide which items get a delay.
 * onAddStarting marks that an add batch actually ran, so onAddAnimationEnded can reset both fields
 * and post KWEvent.ListAddAnimationEnd once for that batch.
 */
package com.obnevik.kakaowebtoon.app.util

import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.CustomItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.app.event.EventAdapter
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.util.UiUtils

object EventItemAnimatorHelper {

    private const val TAG = "ItemAnimatorHelper"

    private const val DEBUG = false

    internal val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1f)

    internal val DECELERATE_INTERPOLATOR = DecelerateInterpolator(1f)

    fun createItemAnimator(
        recyclerView: RecyclerView
    ): CustomItemAnimator {
        val customItemAnimator = CustomItemAnimator()
        //그룹별 얼만큼 진행으로 애니메이션 할것인지 결정
        val stepGroupSize = if (UiUtils.isTablet(recyclerView.context)) {
            10
        } else {
            6
        }
        customItemAnimator.setRecyclerView(recyclerView)
        customItemAnimator.setItemAnimatorListener(
            object : CustomItemAnimator.ItemAnimatorListener {
                // Set by onAddStarting and cleared by onAddAnimationEnded, so the end event is
                // only posted after an add batch has really started.
                var listContentAddStart: Boolean = false
                // Highest adapter position prepared in the current batch. It is reset to 0 only
                // when the batch's end event is posted.
                var delayPosition: Int = 0

                override fun onAddPreStart(viewHolder: RecyclerView.ViewHolder) {
                    val itemView = viewHolder.itemView
                    itemView.alpha = 0f
                    // The item starts half its own height below its slot. With a measured height
                    // of 200 px it starts 100 px down and the prepared animation brings it back to
                    // 0.
                    itemView.translationY = itemView.measuredHeight / 2f
                    customItemAnimator.apply {
                        // This is set again on every added item, so each add always runs for 300
                        // ms.
                        addDuration = 300L
                    }

                    val currentPosition = viewHolder.absoluteAdapterPosition

                    // Keeps only the maximum, so positions prepared out of order still fall inside
                    // the 1..delayPosition range later.
                    if (currentPosition > delayPosition) {
                        delayPosition = currentPosition
                    }
                }

                override fun onAddAnimatorPrepare(
                    viewHolder: RecyclerView.ViewHolder,
                    animator: ViewPropertyAnimator
                ) {
                    animator.alpha(1f).translationY(0f)
                        .setInterpolator(DECELERATE_INTERPOLATOR)

                    val currentPosition = viewHolder.absoluteAdapterPosition

                    // The delay grows by 120 ms per position. Position 3 waits 360 ms, or 288 ms
                    // if it is a reward item, which is shortened by the 0.8 factor.
                    val delay = if (viewHolder is EventAdapter.EventRewardItemViewHolder) {
                        (currentPosition * 120) * 0.8f
                    } else {
                        (currentPosition * 120).toFloat()
                    }

                    // Position 0 and any position above delayPosition get no delay set here. For
                    // example, on a phone with delayPosition 7, position 4 waits 480 ms while
                    // position 6 gets no delay because it is not below 6.
                    when (currentPosition) {
                        in 1..delayPosition -> {
                            if (currentPosition < stepGroupSize) {
                                animator.startDelay = delay.toLong()
                            }
                        }
                        else -> {}
                    }
                }

                override fun onAddStarting(viewHolder: RecyclerView.ViewHolder) {
                    listContentAddStart = true
                }

                override fun onAddFinished(viewHolder: RecyclerView.ViewHolder) {
                    // Pins the view at its final visible state, whatever alpha and offset the
                    // animation ended at.
                    val itemView = viewHolder.itemView
                    itemView.alpha = 1f
                    itemView.translationY = 0f
                }

                override fun onRemovePreStart(viewHolder: RecyclerView.ViewHolder) {
                    customItemAnimator.apply {
                        removeDuration = 200L
                    }
                }

                override fun onRemoveStarting(viewHolder: RecyclerView.ViewHolder) {
                }

                override fun onRemoveAnimatorPrepare(
                    viewHolder: RecyclerView.ViewHolder,
                    animator: ViewPropertyAnimator
                ) {
                    animator.alpha(0f).setInterpolator(ACCELERATE_INTERPOLATOR)
                }

                override fun onRemoveFinished(viewHolder: RecyclerView.ViewHolder) {
                    // Removal leaves alpha at 0. Resetting it means the view is not invisible when
                    // its holder is used again.
                    viewHolder.itemView.alpha = 1f
                }

                override fun onAnimationsFinished() {
                }

                override fun onAddAnimationEnded() {
                    // Guards against posting the end event when no add batch started, and clears
                    // the state so the next batch begins from position 0.
                    if (listContentAddStart) {
                        delayPosition = 0
                        listContentAddStart = false
                        EventBus.post(KWEvent.ListAddAnimationEnd())
                    }
                }
            })
        return customItemAnimator
    }

}
