/*
 * Builds a CustomItemAnimator whose listener shapes how cash list items appear and disappear. For
 * an add, onAddPreStart sets the start state, shifted down and transparent, and
 * onAddAnimatorPrepare animates back to rest with a delayed fade-in; rows that contain an
 * id_layout_error view skip both steps and keep their plain state. Removals only fade out. The
 * finished callbacks put alpha, and for adds translation, back to rest values so a recycled view
 * is not left half-animated. The add and remove durations are set on the animator from inside the
 * pre-start callbacks rather than once at creation.
 */
package net.daum.android.webtoon.ui.cash

import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.R
import androidx.recyclerview.widget.CustomItemAnimator

object CashItemAnimatorHelper {
    private const val DEBUG = false
    private val TAG = CashItemAnimatorHelper::class.java.simpleName

    fun createItemAnimator(): CustomItemAnimator {
        val itemAnimator = CustomItemAnimator()

        itemAnimator.setItemAnimatorListener(object : CustomItemAnimator.ItemAnimatorListener {

            override fun onAddPreStart(viewHolder: RecyclerView.ViewHolder) {
                if (DEBUG) Log.d(TAG, "onAddPreStart - position : " + viewHolder.adapterPosition)

                val view = viewHolder.itemView

                // Error rows are not offset or hidden, which is why the prepare step checks for
                // the same view.
                if (viewHolder.itemView.findViewById<View>(R.id.id_layout_error) != null) {
                } else {
                    // Starts the row a quarter of its height lower: a 200 px row starts 50 px
                    // down, and a row whose height is still 0 gets no offset.
                    view.translationY = (view.height / 4).toFloat()
                    view.alpha = 0f
                    // Sets the duration on the whole animator, so it applies to every add it runs,
                    // not only this row.
                    itemAnimator.setAddDuration(400)
                }
            }

            override fun onAddAnimatorPrepare(viewHolder: RecyclerView.ViewHolder,
                                              animator: ViewPropertyAnimatorCompat) {
                if (DEBUG) Log.d(TAG, "onAddAnimatorPrepare - position : " + viewHolder.adapterPosition)

                if (viewHolder.itemView.findViewById<View>(R.id.id_layout_error) != null) {
                } else {
                    // Alpha and translation move together, but the update listener overrides the
                    // displayed alpha on every frame, so the row slides up while still invisible
                    // and fades in only near the end.
                    animator.alpha(1f)
                            .translationY(0f)
                            .setUpdateListener { view ->
                                var alpha = view.alpha
                                // Keeps the item invisible until the animated alpha reaches 0.8,
                                // then stretches 0.8–1.0 to 0–1. For example, 0.9 becomes 0.5, and
                                // 1.0 stays 1.0.
                                alpha = (if (alpha >= 0.8f) (alpha - 0.8f) * 5.0f else 0f)
                                view.alpha = alpha
                            }
                            .interpolator = DECELERATE_INTERPOLATOR
                }
            }

            override fun onAddStarting(viewHolder: RecyclerView.ViewHolder) {
                if (DEBUG) Log.d(TAG, "onAddStarting - position : " + viewHolder.adapterPosition)
            }

            override fun onAddFinished(viewHolder: RecyclerView.ViewHolder) {
                if (DEBUG) Log.d(TAG, "onAddFinished - position : " + viewHolder.adapterPosition)

                // Forces the rest state whether or not the animation ran to completion, so a later
                // bind does not start from a partial offset or alpha.
                viewHolder.itemView.alpha = 1f
                viewHolder.itemView.translationY = 0f
            }

            override fun onRemovePreStart(viewHolder: RecyclerView.ViewHolder) {
                if (DEBUG) Log.d(TAG, "onRemovePreStart - position : " + viewHolder.adapterPosition)

                // Removes run in 200 ms, half the add duration.
                itemAnimator.setRemoveDuration(200)
            }

            override fun onRemoveAnimatorPrepare(viewHolder: RecyclerView.ViewHolder,
                                                 animator: ViewPropertyAnimatorCompat) {
                if (DEBUG) Log.d(TAG, "onRemoveAnimatorPrepare - position : " + viewHolder.adapterPosition)

                // Removal fades the row out without moving it, speeding up toward the end.
                animator
                        .alpha(0f)
                        .interpolator = ACCELERATE_INTERPOLATOR
            }

            override fun onRemoveStarting(viewHolder: RecyclerView.ViewHolder) {
                if (DEBUG) Log.d(TAG, "onRemoveStarting - position : " + viewHolder.adapterPosition)
            }

            override fun onRemoveFinished(viewHolder: RecyclerView.ViewHolder) {
                if (DEBUG) Log.d(TAG, "onRemoveFinished - position : " + viewHolder.adapterPosition)

                // The row ended at alpha 0; resetting it keeps the recycled view visible when it
                // is bound again.
                viewHolder.itemView.alpha = 1f
            }

            override fun onAnimationsFinished() {
                if (DEBUG) Log.d(TAG, "onAnimationsFinished")
            }

            override fun onAddAnimationEnded(position: Int) {
                if (DEBUG) Log.d(TAG, "onAddAnimationEnded : $position")
            }
        })

        return itemAnimator
    }

    /**
     * One instance of each interpolator is shared by every animator this helper creates.
     */
    private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(1.0f)
    private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(1.0f)
}
