package com.obnevik.kakaowebtoon.customview.widget.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.obnevik.kakaowebtoon.customview.R

/**
 * A snackbar that drops in from the top of the screen: a message line, with an optional action
 * on the right (the action text, e.g. an amount, in a container that takes the click). It is shown
 * at the top of the nearest CoordinatorLayout or content frame above the given view, and hides
 * itself after its duration unless that is [LENGTH_INDEFINITE].
 */
class TSnackbar private constructor(private val targetParent: ViewGroup) {

    /** The snackbar's own view, inflated from tsnackbar_layout. */
    val view: SnackbarLayout = LayoutInflater.from(targetParent.context)
        .inflate(R.layout.tsnackbar_layout, targetParent, false) as SnackbarLayout

    var duration: Int = LENGTH_LONG

    private val hideRunnable = Runnable { dismiss() }

    val isShown: Boolean
        get() = view.parent != null

    fun setText(text: CharSequence?): TSnackbar {
        view.messageView.text = text
        return this
    }

    /**
     * Shows the action text on the right. A click runs the listener and hides the snackbar. Empty
     * text or a null listener hides the action.
     */
    fun setAction(text: CharSequence?, listener: View.OnClickListener?): TSnackbar {
        if (text.isNullOrEmpty() || listener == null) {
            view.actionContainer.visibility = View.GONE
            view.actionContainer.setOnClickListener(null)
        } else {
            view.actionView.text = text
            view.actionContainer.visibility = View.VISIBLE
            view.actionContainer.setOnClickListener {
                listener.onClick(it)
                dismiss()
            }
        }
        return this
    }

    fun show() {
        if (!isShown) {
            targetParent.addView(view, topLayoutParams(targetParent))
            view.translationY = -view.resources.displayMetrics.heightPixels.toFloat()
            view.post {
                // The view is measured now, so it starts just above its place.
                view.translationY = -view.height.toFloat()
                view.animate().translationY(0f).setDuration(ANIMATION_DURATION).start()
            }
        } else {
            view.animate().cancel()
            view.animate().translationY(0f).setDuration(ANIMATION_DURATION).start()
        }
        view.removeCallbacks(hideRunnable)
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(hideRunnable, durationMillis(duration))
        }
    }

    fun dismiss() {
        view.removeCallbacks(hideRunnable)
        if (!isShown) {
            return
        }
        view.animate()
            .translationY(-view.height.toFloat())
            .setDuration(ANIMATION_DURATION)
            .withEndAction { (view.parent as? ViewGroup)?.removeView(view) }
            .start()
    }

    /**
     * Root of tsnackbar_layout: a vertical layout that holds the tsnackbar_layout_include views
     * (message, action container and action text).
     */
    class SnackbarLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : LinearLayout(context, attrs) {

        val messageView: TextView
        val actionContainer: LinearLayout
        val actionView: TextView

        init {
            LayoutInflater.from(context).inflate(R.layout.tsnackbar_layout_include, this)
            messageView = findViewById<TextView>(R.id.snackbar_text)!!
            actionContainer = findViewById<LinearLayout>(R.id.id_right_container)!!
            actionView = findViewById<TextView>(R.id.id_text_cash)!!
            actionContainer.visibility = View.GONE
        }
    }

    companion object {
        const val LENGTH_INDEFINITE = -2
        const val LENGTH_SHORT = -1
        const val LENGTH_LONG = 0

        private const val SHORT_DURATION_MS = 1500L
        private const val LONG_DURATION_MS = 2750L
        private const val ANIMATION_DURATION = 250L

        /**
         * Null when no CoordinatorLayout or content frame is found above the view.
         */
        @JvmStatic
        fun make(view: View, text: CharSequence?, duration: Int): TSnackbar? {
            val parent = findSuitableParent(view) ?: return null
            return TSnackbar(parent).apply {
                setText(text)
                this.duration = duration
            }
        }

        @JvmStatic
        fun make(view: View, @StringRes resId: Int, duration: Int): TSnackbar? =
            make(view, view.resources.getText(resId), duration)

        /** A positive duration is taken as milliseconds. */
        private fun durationMillis(duration: Int): Long = when (duration) {
            LENGTH_SHORT -> SHORT_DURATION_MS
            LENGTH_LONG -> LONG_DURATION_MS
            else -> duration.toLong()
        }

        /**
         * The first CoordinatorLayout from the view upwards; else the window's content frame; else
         * the last FrameLayout met on the way up.
         */
        private fun findSuitableParent(view: View): ViewGroup? {
            var current: View? = view
            var fallback: ViewGroup? = null
            while (current != null) {
                if (current is CoordinatorLayout) {
                    return current
                }
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) {
                        return current
                    }
                    fallback = current
                }
                current = current.parent as? View
            }
            return fallback
        }

        private fun topLayoutParams(parent: ViewGroup): ViewGroup.LayoutParams = when (parent) {
            is CoordinatorLayout -> CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = android.view.Gravity.TOP }
            else -> FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.TOP
            )
        }
    }
}
